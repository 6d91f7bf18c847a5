package com.veltavo.luna.data.providers

/**
 * What the app's requests tell about the device: the user agent, the device type and its id.
 */
interface UserAgentProvider {
    fun userAgent(): String
    fun deviceType(): String
    fun androidId(): String
}
