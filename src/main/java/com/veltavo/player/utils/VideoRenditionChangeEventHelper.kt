/*
 * Collects the video size, format and decoder name from three setters in any order, and tries to
 * build a rendition event after each one. An event is built only when the size, format and
 * size-change event are all set and the size's width and height equal the format's; the decoder
 * name may stay null. The event is published only when it differs from the last published one, so
 * repeated identical inputs publish once.
 */
package com.veltavo.player.utils

import androidx.media3.common.VideoSize
import com.veltavo.player.common.events.VideoEvent.VideoRenditionChangeEvent
import com.veltavo.player.common.events.VideoEvent.VideoSizeChangeEvent
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.events.PlayerEventBus

/**
 * Gathers information about a video size change and video format and emits a [VideoRenditionChangeEvent] with them.
 */
class VideoRenditionChangeEventHelper(private val eventBus: PlayerEventBus) {
    private var videoSize: VideoSize? = null
    private var videoSizeChange: VideoSizeChangeEvent? = null
    private var videoFormat: VideoFormat? = null
    /**
     * Last published event, compared by data-class equality to suppress duplicates.
     */
    private var lastEvent: VideoRenditionChangeEvent? = null
    private var decoderName: String? = null

    /**
     * Whether the last reported video size has the width and height of the last video format.
     */
    val isVideoSizeMatchingFormat: Boolean
        get() = videoSize?.width == videoFormat?.videoWidth &&
            videoSize?.height == videoFormat?.videoHeight

    fun buildRenditionEvent(): VideoRenditionChangeEvent? {
        // This also fails when one side is null and the other set; when both are null it passes,
        // and the null check below rejects it.
        if (!isVideoSizeMatchingFormat) return null
        val (videoSize, videoFormat, videoSizeChange) = listOfNonNull(
            videoSize, videoFormat, videoSizeChange
        ) ?: return null
        // Destructuring the list gives its common element type, so these casts narrow each value
        // back to its own type.
        videoFormat as VideoFormat
        videoSizeChange as VideoSizeChangeEvent
        // Width and height come from the size-change event, while frame rate, bitrate, codec and
        // dynamic range come from the format.
        return VideoRenditionChangeEvent(
            videoWidth = videoSizeChange.videoWidth,
            videoHeight = videoSizeChange.videoHeight,
            videoFrameRate = videoFormat.videoFrameRate,
            videoBitrate = videoFormat.videoBitrate,
            videoCodec = videoFormat.videoCodec,
            dynamicRangeType = videoFormat.dynamicRangeType,
            videoDecoderName = decoderName
        )
    }

    fun setVideoDecoderName(videoDecoderName: String) {
        this.decoderName = videoDecoderName
        publishIfChanged()
    }

    fun setVideoFormat(
        videoWidth: Int,
        videoHeight: Int,
        videoFrameRate: Float,
        videoBitrate: Int,
        videoCodec: String,
        dynamicRangeType: DynamicRangeType
    ) {
        videoFormat = VideoFormat(
            videoWidth = videoWidth,
            videoHeight = videoHeight,
            videoFrameRate = videoFrameRate,
            videoBitrate = videoBitrate,
            videoCodec = videoCodec,
            dynamicRangeType = dynamicRangeType
        )
        publishIfChanged()
    }

    fun onVideoSizeChanged(videoSize: VideoSize, videoSizeChangeEvent: VideoSizeChangeEvent) {
        this.videoSize = videoSize
        this.videoSizeChange = videoSizeChangeEvent
        publishIfChanged()
    }

    fun publishIfChanged() {
        buildRenditionEvent()?.let { event ->
            if (event != lastEvent) {
                lastEvent = event
                eventBus.publish(event)
            }
        }
    }

    data class VideoFormat(
        val videoWidth: Int,
        val videoHeight: Int,
        val videoFrameRate: Float,
        val videoBitrate: Int,
        val videoCodec: String,
        val dynamicRangeType: DynamicRangeType
    )
}
