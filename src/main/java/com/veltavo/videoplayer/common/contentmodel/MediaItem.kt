package com.veltavo.videoplayer.common.contentmodel

import com.veltavo.videoplayer.common.core.PlaybackEndState
import com.veltavo.videoplayer.common.core.PlaybackType

/**
 * One item the player plays: where its stream is, how it is protected and what it shows.
 */
data class MediaItem(
    val id: String = "",
    val contentId: String = "",
    val title: String? = null,
    val contentUrl: String? = null,
    val streamType: Int = StreamType.DASH.value,
    val userAgent: String? = null,
    val drmConfig: DrmConfig = DrmConfig(),
    val contentModel: ContentModel? = null
) {
    fun drmInfo(): DrmConfig = drmConfig

    /** The values MediaSourceBuilder plays: 0 DASH, 2 HLS, 4 progressive; downloads play from the cache. */
    enum class StreamType(val value: Int) {
        DASH(0),
        HLS(2),
        PROGRESSIVE(4),
        DASH_DOWNLOAD(5)
    }

    /** What the item shows and how it plays: titles, art, start position, skip sections. */
    data class ContentModel(
        val videoId: String = "",
        val title: String? = null,
        val description: String? = null,
        val imageUrl: String? = null,
        val channel: String = "",
        val networkId: String = "",
        val live: Boolean = false,
        val startPosition: StartPosition = StartPosition.Default,
        val playbackEndState: PlaybackEndState = PlaybackEndState.Pending,
        val skipIntro: SkipMetadata? = null,
        val skipRecap: SkipMetadata? = null,
        /** Position (ms) from which the item counts as about to end; null uses the player's default. */
        val videoAboutToEndMs: Long? = null,
        val metadata: MutableMap<String, Any?> = mutableMapOf(),
        var playbackType: PlaybackType = PlaybackType.UNKNOWN,
        var selectedFromPlaylist: Boolean = false,
        var playbackStarted: Boolean = false,
        /** The name of the series the item belongs to, if any. */
        val seriesName: String? = null
    ) {
        fun isLive(): Boolean = live
    }
}

/** A section of the content (intro or recap) that can be skipped, in content time. */
data class SkipMetadata(val start: Long, val end: Long)

/** DRM settings of an item; [keysetId] is set for offline (downloaded) playback. */
data class DrmConfig(
    val drmEnabled: Boolean = false,
    val licenseUrl: String = "",
    val preAuthToken: String = "",
    val multiSession: Boolean = false,
    val keysetId: ByteArray? = null
)

/** Where playback of an item starts. */
sealed class StartPosition {
    object Default : StartPosition()
    object LiveEdgePosition : StartPosition()
    data class OffsetPosition(val offsetMs: Long) : StartPosition()

    open val positionMs: Long get() = if (this is OffsetPosition) offsetMs else 0L
}
