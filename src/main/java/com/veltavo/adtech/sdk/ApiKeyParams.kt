/*
 * Supplies network settings whose userAgent is the identity's id after nullIfBlank, read once at
 * construction.
 */
package com.veltavo.adtech.sdk

import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.common.network.NetworkConfig

internal class ApiKeyParams(config: SdkIdentity) : NetworkConfig {

    private val apiKey = config.id.nullIfBlank()

    override val userAgent: String?
        get() = apiKey
}
