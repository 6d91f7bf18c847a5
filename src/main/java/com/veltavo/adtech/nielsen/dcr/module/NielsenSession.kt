package com.veltavo.adtech.nielsen.dcr.module

/**
 * Nielsen session.
 */
data class NielsenSession(val sessionId: String, val lastUsedTimeMillis: Long)
