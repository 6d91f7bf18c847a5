package com.ralranex.player.sonic.pir.model.request

import com.ralranex.player.sonic.pir.model.request.deviceinfo.DeviceInfo
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.DeviceCapabilities

/**
 * ChannelPlaybackInfoRequestPayload represents a channel playback info request payload
 *
 * @param channelId The ID for the Channel whose playback manifest is requested
 * @param deviceInfo The device information sent with the request
 * @param deviceMediaCapabilities The device’s media capabilities sent with the request
 * @param wisteriaProperties Optional wisteria properties
 * @param requestedProvider Optional requested provider
 */
data class ChannelPlaybackInfoRequestPayload(
    var channelId: String,
    var deviceInfo: DeviceInfo,
    var deviceMediaCapabilities: DeviceCapabilities,
    var wisteriaProperties: String? = null,
    var requestedProvider: String? = null
)
