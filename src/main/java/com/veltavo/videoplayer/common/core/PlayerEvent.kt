/*
 * Sealed set of player events reporting video format, dropped frames, stream source, playback
 * metrics and loaded items.
 */
package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.contentmodel.MediaItem

sealed class PlayerEvent {
    data class VideoRendererFormat(
        val frameRate: Float,
        val bitRate: Int,
        val resFormat: String,
        val width: Int,
        val height: Int,
        val codec: String
    ) : PlayerEvent()

    data class VideoFramesDropped(val count: Int, val elapsedMs: Long) : PlayerEvent()

    /**
     * A plain class with mutable fields, so equality is by identity rather than content.
     */
    class StreamSource(var url: String?, var host: String?) : PlayerEvent()

    /**
     * Every field starts null, with category OTHER, and is filled after construction;
     * PlaybackStarted and PlaybackEnded add nothing and differ only by type.
     */
    open class PlaybackMetrics : PlayerEvent() {
        var cdnName: String? = null
        var host: String? = null
        var url: String? = null
        var bitrate: Int? = null
        var width: Int? = null
        var height: Int? = null
        var startupTimeMs: Long? = null
        var playbackStartMs: Long? = null
        var bufferingMs: Long? = null
        var stallMs: Long? = null
        var totalPlayMs: Long? = null
        var category: EventData = EventData.OTHER
    }

    class PlaybackStarted : PlaybackMetrics()

    class PlaybackEnded : PlaybackMetrics()

    data class MediaItemLoaded(val mediaItem: MediaItem) : PlayerEvent()
}
