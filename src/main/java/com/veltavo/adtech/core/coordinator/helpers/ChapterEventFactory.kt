package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal object ChapterEventFactory {
    fun createChapterEvent(
        coordinatorEventData: CoordinatorEventData,
        chapterEntry: TimelineEntry.BoundaryEvent,
        streamState: RelativeStreamState
    ): ChapterEvent = ChapterEventData(
        coordinatorEventData = coordinatorEventData,
        chapterDuration = chapterEntry.chapter.duration,
        chapterIndex = chapterEntry.chapterIndex,
        chapter = chapterEntry.chapter,
        isFullscreen = streamState.isFullScreen,
        closedCaptionSettings = streamState.closedCaptions,
        audioLanguage = streamState.audioLanguage,
        videoResolution = streamState.videoResolution
    ).let { chapterEventData ->
        val streamEventData = StreamEventData(
            streamState = streamState,
            streamTiming = chapterEntry.streamTiming
        )
        // Exhaustive over boundaries; START and COMPLETE share the same chapter and stream data.
        when (chapterEntry.boundary) {
            TimelineEntry.BoundaryEvent.Boundary.START -> ChapterEvent.ChapterStartedEvent(
                coordinatorEventData = chapterEventData,
                streamEventData = streamEventData
            )
            TimelineEntry.BoundaryEvent.Boundary.COMPLETE -> ChapterEvent.ChapterEndedEvent(
                coordinatorEventData = chapterEventData,
                streamEventData = streamEventData
            )
        }
    }
}
