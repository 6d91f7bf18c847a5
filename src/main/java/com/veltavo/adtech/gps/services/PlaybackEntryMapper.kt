/*
 * Maps a GPS playback chapter to a PlaybackEntry, using the type whose value matches the boundary
 * and copying media, break and trigger times; an unmatched boundary fails via !!.
 */
package com.veltavo.adtech.gps.services

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

fun toPlaybackTimelineEntry(rawEntry: GpsChapter) =
    TimelineEntry.PlaybackEntry(
        type = TimelineEntry.PlaybackEntry.Type.values().firstOrNull { it.value() == rawEntry.chapterInfo.boundary() }!!,
        mediaTimeInfo = Instant2(rawEntry.mediaTimeInfo.mediaTime()),
        timelineAt = Instant2(rawEntry.mediaTimeInfo.breakTime()),
        triggerTime = Instant2(rawEntry.triggerTime()),
    )
