/*
 * Models chapter start and end events as two subclasses of one sealed class, each holding a
 * ChapterEventData and a StreamEventData. Timing values, triggerTime and time, are read from
 * streamEventData on each access, while session, stream, video, player and chapter values are all
 * read from data. The name string is fixed once at construction from the concrete subclass, and
 * toString hands the whole event to describeChapterEvent.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as StreamTime

/**
 * A chapter event, emitted when a chapter starts or ends.
 * It combines the [ChapterEventData] of the chapter with [StreamEventData].
 */
sealed class ChapterEvent : BaseEvent(), PlaybackEvent.TimedEvent, StreamEventInfo, ContentEvent {
    abstract val data: ChapterEventData
    abstract val streamEventData: StreamEventData

    /**
     * @param data Chapter data associated with the event.
     * @param streamEventData Stream event data.
     */
    data class ChapterStartedEvent(override val data: ChapterEventData, override val streamEventData: StreamEventData): ChapterEvent()
    data class ChapterEndedEvent(override val data: ChapterEventData, override val streamEventData: StreamEventData): ChapterEvent()

    override val triggerTime: Instant2
        get() = streamEventData.triggerTime
    /**
     * This is computed in the base constructor from the concrete subclass. The when covers both
     * subclasses of the sealed class, so adding a subclass requires a new branch here or the code
     * won't compile.
     */
    final override val name: String = when (this) {
        is ChapterStartedEvent -> "chapter-started"
        is ChapterEndedEvent -> "chapter-ended"
    }

    override val sessionId: String
        get() = data.sessionId
    override val eventId: String
        get() = data.eventId
    override val isComplete: Boolean
        get() = data.isComplete
    override val duration: Duration2
        get() = data.duration
    override val streamProviderSessionId: String?
        get() = data.streamProviderSessionId
    override val streamType: StreamType2
        get() = data.streamType
    override val videoId: String
        get() = data.videoId
    override val offset: PlayerDimensions
        get() = data.offset
    override val time: StreamTime
        get() = streamEventData.time
    override val metadata: ClosedCaptionSettings
        get() = data.metadata
    override val streamUrl: String?
        get() = data.streamUrl
    override val chapterIndex: Int
        get() = data.chapterIndex
    override val streamInfo: ContentMetadata2
        get() = data.streamInfo
    override val chapter: Chapter2
        get() = data.chapter
    override val contentId: String?
        get() = data.contentId

    /**
     * Because this is final, neither data class generates its own toString, which would otherwise
     * replace the output of describeChapterEvent.
     */
    final override fun toString(): String {
        return describeChapterEvent(this)
    }
}
