/*
 * Holds the coordinating session, stream and video information that PlaybackEventData and
 * ChapterEventData read through. Four PlaybackEvent members map to differently named fields:
 * sessionId to playbackId, streamUrl to playlistId, streamInfo to playbackStartedBy, and contentId
 * to clientStreamType.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2

/**
 * Coordinating information for a Playback Event.
 */
data class CoordinatorEventData(
    val playbackStartedBy: ContentMetadata2,
    override val streamProviderSessionId: String?,
    val playbackId: String,
    override val streamType: StreamType2,
    override val videoId: String,
    val playlistId: String?,
    val clientStreamType: String?
) : PlaybackEvent {
    override val sessionId: String
        get() = playbackId
    override val streamUrl: String?
        get() = playlistId
    override val streamInfo: ContentMetadata2
        get() = playbackStartedBy
    override val contentId: String?
        get() = clientStreamType
}
