package com.veltavo.luna.data.providers

/**
 * The user agent the app's requests carry.
 */
interface UserAgentProvider {
    fun userAgent(): String
}
