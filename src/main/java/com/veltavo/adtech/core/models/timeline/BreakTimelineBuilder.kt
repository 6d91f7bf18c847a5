package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.Instant
import com.veltavo.adtech.core.models.adjustForAdBreaks
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.Chapter
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BoundaryEvent
import java.util.concurrent.TimeUnit

private val ONE_MILLISECOND = Duration(1L, TimeUnit.MILLISECONDS)

/**
 * Walks breaks in order, alternating chapter boundaries with break events, and ends with a
 * zero-length chapter START after the last break.
 */
internal fun buildTimeline(breaks: List<AdBreak>, abuttingLeeway: Duration = Duration(0L)): List<TimelineEntry> {
    var currentStart = Instant(0L)
    val result = mutableListOf<TimelineEntry>()
    var chapterIndex = 0

    breaks.forEachIndexed { breakIndex, adBreak ->
        // A chapter is only emitted when the gap before the break reaches the leeway
        if (adBreak.startTime - currentStart >= abuttingLeeway) {
            val chapter = Chapter(
                startsAt = currentStart,
                duration = adBreak.startTime - currentStart
            )
            val chapterEndsAt = currentStart + chapter.duration
            result.add(
                BoundaryEvent(
                    type = BoundaryEvent.Boundary.START,
                    chapterIndex = chapterIndex,
                    chapter = chapter,
                    timestamp = currentStart,
                    playbackStartTime = currentStart.adjustForAdBreaks(breaks),
                    timelinePosition = currentStart
                )
            )
            result.add(
                BoundaryEvent(
                    type = BoundaryEvent.Boundary.COMPLETE,
                    chapterIndex = chapterIndex,
                    chapter = chapter,
                    timestamp = chapterEndsAt,
                    playbackStartTime = chapterEndsAt.adjustForAdBreaks(breaks),
                    timelinePosition = chapterEndsAt - ONE_MILLISECOND
                )
            )
            // Counts only emitted chapters, so skipped gaps leave no holes in chapter numbering.
            chapterIndex++
        }

        result.addAll(buildBreakEvents(breaks, breakIndex))
        // The next chapter starts where this break ends; breaks are assumed sorted and
        // non-overlapping.
        currentStart = adBreak.startTime + adBreak.duration
    }
    result.add(
        BoundaryEvent(
            type = BoundaryEvent.Boundary.START,
            chapterIndex = chapterIndex,
            chapter = Chapter(
                startsAt = currentStart,
                duration = Duration(0L)
            ),
            timestamp = currentStart,
            playbackStartTime = currentStart.adjustForAdBreaks(breaks),
            timelinePosition = currentStart
        )
    )
    return result.toList()
}
