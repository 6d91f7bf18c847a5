package com.ralranex.player.sonic.pir.mapper

import com.ralranex.player.sonic.pir.model.request.ChannelPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.request.VideoPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.request.deviceinfo.DeviceInfo
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.DeviceCapabilities

/**
 * A class which is responsible for mapping the various models/parameters required by [PlaybackInfoProvider] into
 * request payloads for Sonic API calls
 */
class PlaybackInfoRequestMapper() {

    /**
     * Maps for live channel
     */
    fun mapChannelRequest(
        channelId: String,
        sDeviceInfo: DeviceInfo,
        deviceMediaCapabilities: DeviceCapabilities,
        wisteriaProperties: String?
    ) = ChannelPlaybackInfoRequestPayload(
        channelId = channelId,
        deviceInfo = sDeviceInfo,
        deviceMediaCapabilities = deviceMediaCapabilities,
        wisteriaProperties = wisteriaProperties
    )

    /**
     * Maps for VOD video
     */
    fun mapVideoRequest(
        videoId: String,
        sDeviceInfo: DeviceInfo,
        sDeviceMediaCapabilities: DeviceCapabilities,
        wisteriaProperties: String?
    ) = VideoPlaybackInfoRequestPayload(
        videoId = videoId,
        deviceInfo = sDeviceInfo,
        deviceMediaCapabilities = sDeviceMediaCapabilities,
        wisteriaProperties = wisteriaProperties
    )

}

/** The name the app registers this mapper under. */
typealias PlaybackRequestMapper = PlaybackInfoRequestMapper
