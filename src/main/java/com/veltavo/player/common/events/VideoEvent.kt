/*
 * Video-track changes sent as playback events. One event holds a full rendition snapshot, and the
 * others each report a single attribute: size, frame rate, codec, bitrate or dynamic range. Each
 * event is timestamped by PlaybackEvent when it is built.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.core.VideoCodec
import com.veltavo.player.common.models.DynamicRangeType

sealed class VideoEvent : PlaybackEvent() {
    /**
     * Event used to tack information on the video rendition that is playing.
     */
    data class VideoRenditionChangeEvent(
        val videoWidth: Int,
        val videoHeight: Int,
        val videoFrameRate: Float,
        val videoBitrate: Int,
        val videoCodec: String,
        val dynamicRangeType: DynamicRangeType,
        val videoDecoderName: String?
    ) : VideoEvent()

    data class VideoSizeChangeEvent(
        val videoWidth: Int,
        val videoHeight: Int,
        val pixelWidthHeightRatio: Float
    ) : VideoEvent()

    data class VideoFrameRateChangeEvent(
        val videoFrameRate: Float
    ) : VideoEvent()

    /**
     * Holds both the raw codec string and its VideoCodec mapping. videoDecoderName is nullable, so
     * consumers must handle its absence.
     */
    data class VideoCodecChangeEvent(
        val videoCodec: String,
        val mappedVideoCodec: VideoCodec,
        val videoDecoderName: String?
    ) : VideoEvent()

    data class VideoBitrateChangeEvent(
        val videoBitrate: Int
    ) : VideoEvent()

    data class VideoDynamicRangeChangeEvent(
        val dynamicRangeType: DynamicRangeType
    ) : VideoEvent()

    /**
     * This empty companion lets callers attach extension functions to VideoEvent.Companion.
     */
    companion object
}
