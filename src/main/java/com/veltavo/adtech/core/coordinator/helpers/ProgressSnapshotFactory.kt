package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.PlaybackPosition

/**
 * Wraps explicit positions and watch totals into one position snapshot.
 */
internal fun streamSnapshot(
    streamPosition: Instant2,
    contentPosition: Instant2,
    totalContentWatched: Duration2,
    totalStreamWatched: Duration2,
    pdtReference: EpochTime
): PlaybackPosition = StreamTime(streamPosition, contentPosition, totalContentWatched, totalStreamWatched, pdtReference)

/**
 * Same as streamSnapshot but takes both positions from the timeline entry.
 */
internal fun timelineSnapshot(
    timelineEntry: TimelineEntry,
    totalContentWatched: Duration2,
    totalStreamWatched: Duration2,
    pdtReference: EpochTime
): PlaybackPosition = StreamTime(timelineEntry.streamPosition, timelineEntry.contentPosition, totalContentWatched, totalStreamWatched, pdtReference)
