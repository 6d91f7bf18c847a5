/*
 * Wraps coordinator event data with video metadata and an optional playback mode and response as
 * an event named loadedmetadata. Each PlaybackEvent property is a getter that forwards to data, so
 * the event reports whatever data holds.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.VideoMetadata

data class LoadedMetadata(
    val data: CoordinatorEventData,
    val videoMetadata: VideoMetadata,
    val mediaInfo: PlaybackMode?,
    val sessionInfo: PlaybackResponse?
) : BaseEvent(), PlaybackEvent {
    override val name: String = "loadedmetadata"

    /**
     * These getters have no backing field, so each read goes to data.
     */
    override val sessionId: String
        get() = data.sessionId

    override val streamProviderSessionId: String?
        get() = data.streamProviderSessionId

    override val streamType: StreamType2
        get() = data.streamType

    override val videoId: String
        get() = data.videoId

    override val streamUrl: String?
        get() = data.streamUrl

    override val streamInfo: ContentMetadata2
        get() = data.streamInfo

    override val contentId: String?
        get() = data.contentId

    /**
     * Overrides the data-class toString so that only the video metadata is printed.
     */
    override fun toString(): String {
        return "Loaded Metadata: $videoMetadata"
    }
}
