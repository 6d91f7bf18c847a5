package com.veltavo.adtech.gps.services

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

/**
 * The same chapter id can show up in multiple timeline entries, so the mapping of GPS to playback
 * timeline entries is not a 1-1 mapping. In order to determine the list of chapters we only
 * pick once each chapter id.
 *
 * A chapterDuration of 0 for chapter id 0 means an unknown (infinite) chapter duration. This is
 * mapped to a chapter of 48 hours.
 */
internal fun buildChaptersFromDeserializedEntries(raw: List<GpsChapter>): List<Chapter2> =
    raw.filter { it.chapterInfo.entryType() == GpsChapter.Type.CHAPTER }
        .filter { it.chapterInfo.boundary() == TimelineEntry.BoundaryEvent.Boundary.START.value() }
        .distinctBy { it.chapterInfo.chapterId() }
        .map {
            val chapterDuration = if (it.chapterInfo.chapterId() == 0 &&
                it.chapterInfo.chapterDuration() == 0.0
            ) {
                // 48 hours in milliseconds
                Duration2(172_800_000L)
            } else {
                // Throws if the chapter duration is null for any chapter other than the special
                // case above.
                Duration2(it.chapterInfo.chapterDuration()!!)
            }
            val chapterTime = it.mediaTimeInfo.mediaTime()
            Chapter2(
                timeOffset = Instant2(chapterTime),
                duration = chapterDuration,
            )
        }

/**
 * Gives an empty timeline a single 48 hour chapter starting at the given offset.
 */
internal fun buildDummyChapterForEmptyTimeline(timeOffset: Instant2) = Chapter2(
    timeOffset = timeOffset,
    // 48 hours in milliseconds
    duration = Duration2(172_800_000L),
)
