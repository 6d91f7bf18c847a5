package com.veltavo.luna.domain.repository

/**
 * The bootstrap information of the Sonic session.
 */
interface BootstrapInfoRepository
