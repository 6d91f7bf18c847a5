package com.ralranex.player.sonic.pir.model.request

import com.ralranex.player.sonic.pir.model.request.deviceinfo.DeviceInfo
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.DeviceCapabilities

/**
 * VideoPlaybackInfoRequestPayload represents a video playback info request payload
 *
 * @param videoId The video asset ID
 * @param deviceInfo The device information sent with the request
 * @param deviceMediaCapabilities The device media capabilities sent with the request
 * @param wisteriaProperties Optional wisteria properties
 */
data class VideoPlaybackInfoRequestPayload(
    val videoId: String,
    val deviceInfo: DeviceInfo,
    val deviceMediaCapabilities: DeviceCapabilities,
    val wisteriaProperties: String?
)
