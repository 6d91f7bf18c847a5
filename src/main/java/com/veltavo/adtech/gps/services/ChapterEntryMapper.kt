/*
 * Maps GPS chapter entries to BoundaryEvent entries against the chapter list. It also builds a
 * START entry at index 0 for a caller-supplied dummy chapter, such as the 48-hour one from
 * buildDummyChapterForEmptyTimeline.
 */
package com.veltavo.adtech.gps.services

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

internal fun toChapterTimelineEntry(
    raw: GpsChapter,
    chapters: List<Chapter2>,
): TimelineEntry.BoundaryEvent {
    val chapterId = raw.chapterInfo.chapterId()!!
    // The chapter id is used as a list position, so chapters must be ordered by id with no gaps.
    // An id past the end throws IndexOutOfBoundsException.
    val chapter = chapters[chapterId]
    // An unmatched boundary value fails via !!.
    val boundary = TimelineEntry.BoundaryEvent.Boundary.values()
        .firstOrNull { it.value() == raw.chapterInfo.boundary() }!!
    val mediaTimeInfo = Instant2(raw.mediaTimeInfo.mediaTime())
    val timeIndicatorInfo = Instant2(raw.mediaTimeInfo.breakTime())
    val triggerTime = Instant2(raw.triggerTime())

    return TimelineEntry.BoundaryEvent(
        boundary = boundary,
        index = chapterId,
        chapter = chapter,
        at = mediaTimeInfo,
        timelineAt = timeIndicatorInfo,
        triggerTime = triggerTime,
    )
}

/**
 * at takes the chapter's own offset while timelineAt is fixed at 0.
 */
internal fun createDummyChapterEntry(
    dummyChapter: Chapter2,
    dummyTriggerTime: Instant2,
) = TimelineEntry.BoundaryEvent(
    boundary = TimelineEntry.BoundaryEvent.Boundary.START,
    index = 0,
    chapter = dummyChapter,
    at = dummyChapter.timeOffset,
    timelineAt = Instant2(0L),
    triggerTime = dummyTriggerTime,
)
