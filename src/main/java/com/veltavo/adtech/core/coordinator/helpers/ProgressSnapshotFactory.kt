/*
 * Builds playback position snapshots either from live stream values or from a timeline entry.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as EpochTime
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition

internal fun streamSnapshot(
    streamPosition: Instant2,
    contentPosition: Instant2,
    contentDuration: Duration2,
    streamDuration: Duration2,
    programDateTime: EpochTime
): PlaybackPosition = StreamTimeImpl(streamPosition, contentPosition, contentDuration, streamDuration, programDateTime)

/**
 * The entry's own time becomes the stream position and its timeline time the content position,
 * while the watched totals fill the two duration slots.
 */
internal fun timelineSnapshot(
    timelineEntry: TimelineEntry,
    totalContentWatched: Duration2,
    totalStreamWatched: Duration2,
    pdtReference: EpochTime
): PlaybackPosition = StreamTimeImpl(timelineEntry.at, timelineEntry.timelineAt, totalContentWatched, totalStreamWatched, pdtReference)
