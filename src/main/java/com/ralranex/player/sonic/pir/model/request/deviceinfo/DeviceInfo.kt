package com.ralranex.player.sonic.pir.model.request.deviceinfo

/**
 * DeviceInfo details the device's media properties
 *
 * @param deviceId A device identifier
 * @param drmSupported Indicates whether the device is capable of playing DRM content
 * @param adBlocker Indicates whether the device blocks ads
 * @param hwDecodingCapabilities A list of the hardware decoding capabilities for video
 * @param hdrCapabilities A list of HDR capabilities of the device
 * @param soundCapabilities A list of sound capabilities of the device
 * @param screen Screen dimensions
 * @param player Player dimensions
 */
data class DeviceInfo(
    val deviceId: String = "",
    val drmSupported: Boolean = false,
    val adBlocker: Boolean = false,
    val hwDecodingCapabilities: List<VideoCodec>? = null,
    val hdrCapabilities: List<HdrFormat>? = null,
    val soundCapabilities: List<AudioCodec>? = null,
    val screen: Size? = null,
    val player: Size? = null
)
