package com.veltavo.adtech.sdk

import com.veltavo.adtech.common.models.Platform

/**
 * Defines the initialization parameters for the Ad SDK.
 */
interface SdkIdentity {
    /**
     * Used as the network user agent; a blank value is turned into null.
     */
    val id: String
    val config: Platform
}
