/*
 * Turns a timeline chapter-boundary entry into a chapter started or ended event. It copies the
 * chapter, its index and its duration, plus the full-screen, caption, audio and resolution
 * settings taken from the stream state.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal object ChapterEventFactory {
    /**
     * Both result types share the same chapter data and stream data; the stream state supplies the
     * player settings and the time inside StreamEventData, while the entry supplies the trigger
     * time.
     */
    fun createChapterEvent(
        coordinatorEventData: CoordinatorEventData,
        chapterEntry: TimelineEntry.BoundaryEvent,
        streamState: RelativeStreamState
    ): ChapterEvent = ChapterEventData(
        coordinatorEventData = coordinatorEventData,
        duration = chapterEntry.chapter.duration,
        chapterIndex = chapterEntry.index,
        chapter = chapterEntry.chapter,
        isFullScreen = streamState.isFullScreen,
        closedCaptions = streamState.closedCaptions,
        audioLanguage = streamState.audioLanguage,
        videoResolution = streamState.videoResolution
    ).let { chapterEventData ->
        val streamEventData = StreamEventData(
            time = streamState,
            triggerTime = chapterEntry.triggerTime
        )
        // This when is the value returned from let, so it must cover both Boundary values; with no
        // else branch, a new value stops compilation.
        when (chapterEntry.boundary) {
            TimelineEntry.BoundaryEvent.Boundary.START -> ChapterEvent.ChapterStartedEvent(
                data = chapterEventData,
                streamEventData = streamEventData
            )
            TimelineEntry.BoundaryEvent.Boundary.COMPLETE -> ChapterEvent.ChapterEndedEvent(
                data = chapterEventData,
                streamEventData = streamEventData
            )
        }
    }
}
