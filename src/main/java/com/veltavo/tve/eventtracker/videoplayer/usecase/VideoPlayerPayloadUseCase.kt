/*
 * Contract for turning a video-player event model and the current screen info into a
 * DiscoveryPayload for event tracking.
 */
package com.veltavo.tve.eventtracker.videoplayer.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel

interface VideoPlayerPayloadUseCase {
    fun buildPayload(
        payload: VideoPlayerEventModel,
        screenInfoModel: ScreenInfoModel,
    ): DiscoveryPayload
}
