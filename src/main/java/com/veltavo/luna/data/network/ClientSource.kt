package com.veltavo.luna.data.network

/**
 * Where the session's Sonic client comes from.
 */
interface ClientSource
