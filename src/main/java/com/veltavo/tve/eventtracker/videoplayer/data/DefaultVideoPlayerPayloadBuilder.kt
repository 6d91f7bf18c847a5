/*
 * Builds a video player DiscoveryPayload by taking a fresh VideoPlayerPayload from a provider,
 * then copying the event model's fields and the screen name and URI onto it.
 */
package com.veltavo.tve.eventtracker.videoplayer.data

import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel

/**
 * The default provider constructs a new START_CLICK payload on every call, so payloads returned by
 * separate builds are not shared.
 */
class DefaultVideoPlayerPayloadBuilder(
    private val payloadProvider: () -> VideoPlayerPayload = {
        createStartClickPayload()
    }
) : VideoPlayerPayloadBuilder {

    override fun buildPayload(
        model: VideoPlayerEventModel,
        screenInfo: ScreenInfoModel
    ): DiscoveryPayload {
        return payloadProvider()
            .apply {
                model.getActionType().run {
                    action = this
                }
                // Nullable model values are applied only when present; a null keeps whatever the
                // provider already set.
                model.getVideoId()?.run {
                    videoId = this
                }
                model.getStreamType()?.run {
                    streamType = this
                }
                playbackType = model.getPlaybackType()
                screenName = screenInfo.screenName
                screenURI = screenInfo.screenUri
                model.getCastType()?.run {
                    castType = this
                }
            }
    }

    companion object {
        fun createStartClickPayload(): VideoPlayerPayload = VideoPlayerPayload(
            VideoPlayerPayload.ActionType.START_CLICK,
            ""
        )
    }

}
