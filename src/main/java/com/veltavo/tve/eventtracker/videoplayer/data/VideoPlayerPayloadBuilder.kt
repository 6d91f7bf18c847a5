/*
 * Declares how a VideoPlayerEventModel plus the current screen information become a
 * DiscoveryPayload for the event tracker.
 */
package com.veltavo.tve.eventtracker.videoplayer.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel

interface VideoPlayerPayloadBuilder {
    fun buildPayload(model: VideoPlayerEventModel, screenInfo: ScreenInfoModel): DiscoveryPayload
}
