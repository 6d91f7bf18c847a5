/*
 * Implements the video-player payload use case by handing the event model and the screen info
 * straight to the injected builder. Callers depend on the interface, and the builder alone decides
 * what the DiscoveryPayload contains.
 */
package com.veltavo.tve.eventtracker.videoplayer.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.videoplayer.data.VideoPlayerPayloadBuilder
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel

class DefaultVideoPlayerPayloadUseCase(
    private val videoPlayerPayloadProvider: VideoPlayerPayloadBuilder
) : VideoPlayerPayloadUseCase {
    override fun buildPayload(
        payload: VideoPlayerEventModel,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload {
        return videoPlayerPayloadProvider.buildPayload(payload, screenInfoModel)
    }
}
