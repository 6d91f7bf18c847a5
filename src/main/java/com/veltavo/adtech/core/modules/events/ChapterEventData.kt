package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Chapter2

/**
 * Data class for a [ChapterEvent]
 *
 * @param coordinatorEventData A [CoordinatorEventData] supplying the session, stream and video information.
 * @property duration Duration of the event.
 * @param videoResolution Player dimensions, exposed as [offset].
 * @param closedCaptions Closed caption settings, exposed as [metadata].
 * @param audioLanguage Language chosen for the audio track.
 * @param chapterIndex Index of the chapter.
 * @param chapter The chapter.
 * @param isFullScreen Whether the player is in full screen, exposed as [isComplete].
 */
data class ChapterEventData(
    private val coordinatorEventData: CoordinatorEventData,
    override val duration: Duration2,
    override val chapterIndex: Int,
    override val chapter: Chapter2,
    private val isFullScreen: Boolean,
    private val closedCaptions: ClosedCaptionSettings,
    private val audioLanguage: String,
    private val videoResolution: PlayerDimensions
) : PlaybackEvent.TimedEvent, PlaybackEvent, ContentEvent {
    /**
     * Session, stream, video and content fields all come from coordinatorEventData, so two chapter
     * events built from the same coordinator data agree on them.
     */
    override val sessionId: String
        get() = coordinatorEventData.sessionId
    /**
     * eventId returns the audio language string, not a generated identifier; callers comparing
     * eventId compare audio languages.
     */
    override val eventId: String
        get() = audioLanguage
    /**
     * isComplete reports full-screen state, not whether the chapter finished.
     */
    override val isComplete: Boolean
        get() = isFullScreen
    override val streamProviderSessionId: String?
        get() = coordinatorEventData.streamProviderSessionId
    override val streamType: StreamType2
        get() = coordinatorEventData.streamType
    override val videoId: String
        get() = coordinatorEventData.videoId
    /**
     * offset exposes the player dimensions, and metadata below exposes the closed caption
     * settings, as documented in the parameters above.
     */
    override val offset: PlayerDimensions
        get() = videoResolution
    override val metadata: ClosedCaptionSettings
        get() = closedCaptions
    override val streamUrl: String?
        get() = coordinatorEventData.streamUrl
    override val streamInfo: ContentMetadata2
        get() = coordinatorEventData.streamInfo
    override val contentId: String?
        get() = coordinatorEventData.contentId
}
