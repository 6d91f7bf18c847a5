/*
 * Combines a CoordinatorEventData with player state for a playback event that carries no chapter.
 * Session, stream, video and content values are forwarded to the coordinator data on every read.
 * The remaining members come from the player state fields, exposed under other names.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2

/**
 * Mirrors ChapterEventData without the duration and chapter fields. isFullScreen is exposed as
 * isComplete, audioLanguage as eventId, videoResolution as offset, and closedCaptions as metadata.
 */
data class PlaybackEventData(
    private val coordinatorEventData: CoordinatorEventData,
    private val isFullScreen: Boolean,
    private val closedCaptions: ClosedCaptionSettings,
    private val audioLanguage: String,
    private val videoResolution: PlayerDimensions,
) : ContentEvent, PlaybackEvent {
    override val sessionId: String
        get() = coordinatorEventData.sessionId
    override val eventId: String
        get() = audioLanguage
    override val isComplete: Boolean
        get() = isFullScreen
    override val streamProviderSessionId: String?
        get() = coordinatorEventData.streamProviderSessionId
    override val streamType: StreamType2
        get() = coordinatorEventData.streamType
    override val videoId: String
        get() = coordinatorEventData.videoId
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
