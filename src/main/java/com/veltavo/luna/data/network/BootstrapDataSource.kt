package com.veltavo.luna.data.network

/**
 * Where the bootstrap information of the Sonic session is fetched from.
 */
interface BootstrapDataSource
