package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * DeviceCapabilities stores the device's media capabilities
 *
 * @param manifest The manifest capabilities
 * @param segments The segment capabilities
 * @param codecs Details about audio and video codecs
 * @param contentProtection Details about content decryption
 * @param devicePlatform Details about the device platform
 */
data class DeviceCapabilities(
    val manifest: Manifests2? = null,
    val segments: Audio3? = null,
    val codecs: Codecs? = null,
    val contentProtection: ContentProtection? = null,
    val devicePlatform: DevicePlatform? = null
)
