/*
 * Converts the player's channel and video playback request payloads into the request objects the
 * Sonic client sends. Both methods map the same way: the id is copied, the device info is written
 * to JSON and read back as SDeviceInfo, and the optional wisteria properties string is parsed as
 * JSON. The mapper keeps no state, and each call builds its own JSON mappers, so calls need no set
 * order.
 */
package com.veltavo.tve.player.playbackinforesolver

import com.veltavo.sonicclient.JsonMapperProvider
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SDeviceInfo
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.ralranex.player.sonic.pir.model.request.ChannelPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.request.VideoPlaybackInfoRequestPayload

class PlaybackInfoRequestMapper {

    /**
     * Map Channel player request object to Sonic request object
     */
    fun mapChannelPlaybackInfo(channelPlaybackInfo: ChannelPlaybackInfoRequestPayload): SChannelPlaybackInfo {
        // The device info is written with a second freshly created mapper and read back with this
        // one, so both sides of the round trip use the same provider settings.
        val jsonMapper = JsonMapperProvider.createObjectMapper()
        return SChannelPlaybackInfo(
            channelId = channelPlaybackInfo.channelId,
            deviceInfo = jsonMapper.readValue(
                JsonMapperProvider.createObjectMapper().writeValueAsString(channelPlaybackInfo.deviceInfo),
                SDeviceInfo::class.java
            ),
            wisteriaProperties = channelPlaybackInfo.wisteriaProperties?.let {
                // The properties arrive as JSON text and become a generic parsed value; when they
                // are null, no parsing happens and the field stays null.
                jsonMapper.readValue(it, Any::class.java)
            }
        )
    }

    /**
     * Map Video player request object to Sonic request object
     */
    fun mapVideoPlaybackInfo(videoPlaybackInfo: VideoPlaybackInfoRequestPayload): SVideoPlaybackInfo {
        // Same steps as the channel mapping, with the video id in place of the channel id.
        val jsonMapper = JsonMapperProvider.createObjectMapper()
        return SVideoPlaybackInfo(
            videoId = videoPlaybackInfo.videoId,
            wisteriaProperties = videoPlaybackInfo.wisteriaProperties?.let {
                jsonMapper.readValue(it, Any::class.java)
            },
            deviceInfo = jsonMapper.readValue(
                JsonMapperProvider.createObjectMapper().writeValueAsString(videoPlaybackInfo.deviceInfo),
                SDeviceInfo::class.java
            )
        )
    }
}
