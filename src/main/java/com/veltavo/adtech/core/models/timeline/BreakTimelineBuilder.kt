/*
 * Builds the full timeline by walking the breaks in list order. For each break it emits a content
 * chapter START/COMPLETE pair for the gap before it, then the break's own entries from
 * buildBreakEvents. currentStart carries the end of the previous break forward, so each gap is
 * measured from there. A final START marks a zero-length chapter after the last break.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.core.models.adjustForAdBreaks
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.ads.Chapter2 as Chapter
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BoundaryEvent
import java.util.concurrent.TimeUnit

private val ONE_MILLISECOND = Duration(1L, TimeUnit.MILLISECONDS)

/**
 * With the default leeway of zero, a gap of any length, even zero, produces a chapter. With a
 * leeway of 1s, a break that starts 500ms after the previous one ends produces no chapter, and
 * those 500ms belong to no chapter.
 */
internal fun buildTimeline(breaks: List<AdBreak>, abuttingLeeway: Duration = Duration(0L)): List<TimelineEntry> {
    var currentStart = Instant(0L)
    val result = mutableListOf<TimelineEntry>()
    // This counts only the chapters actually emitted, so chapter indices stay contiguous when gaps
    // are skipped; it is independent of breakIndex.
    var chapterIndex = 0

    breaks.forEachIndexed { breakIndex, adBreak ->
        // A chapter is only emitted when the gap before the break reaches the leeway
        if (adBreak.timeOffset.durationSince(currentStart) >= abuttingLeeway) {
            val chapter = Chapter(
                timeOffset = currentStart,
                duration = adBreak.timeOffset.durationSince(currentStart)
            )
            // This equals the break's timeOffset. The chapter's COMPLETE triggers 1ms earlier, so
            // it fires before the break START triggered at that offset.
            val chapterEndsAt = currentStart + chapter.duration
            result.add(
                BoundaryEvent(
                    boundary = BoundaryEvent.Boundary.START,
                    index = chapterIndex,
                    chapter = chapter,
                    at = currentStart,
                    timelineAt = currentStart.adjustForAdBreaks(breaks),
                    triggerTime = currentStart
                )
            )
            result.add(
                BoundaryEvent(
                    boundary = BoundaryEvent.Boundary.COMPLETE,
                    index = chapterIndex,
                    chapter = chapter,
                    at = chapterEndsAt,
                    timelineAt = chapterEndsAt.adjustForAdBreaks(breaks),
                    triggerTime = chapterEndsAt - ONE_MILLISECOND
                )
            )
            chapterIndex++
        }

        result.addAll(buildBreakEvents(breaks, breakIndex))
        currentStart = adBreak.timeOffset + adBreak.duration
    }
    // The trailing chapter has zero duration and only a START. With no breaks, it is the sole
    // entry, at Instant 0 with index 0.
    result.add(
        BoundaryEvent(
            boundary = BoundaryEvent.Boundary.START,
            index = chapterIndex,
            chapter = Chapter(
                timeOffset = currentStart,
                duration = Duration(0L)
            ),
            at = currentStart,
            timelineAt = currentStart.adjustForAdBreaks(breaks),
            triggerTime = currentStart
        )
    )
    return result.toList()
}
