package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.models.timeline.TimelineEntry

/**
 * A class to hold all states needed for the brain.
 *
 * @param playheadEvent The latest playhead event.
 * @param streamState State of the stream
 * @param timelineState State of the Timeline and Timeline's entries
 * @param isPlaying True if the content is currently playing
 * @param isSeeking True if the content is currently seeking
 * @param timelineHorizon points to the furthest current position in which a new timeline entry has been fetched
 * @param isValidWindow is true if the window is a valid window
 * @property timelineEntries: The Timeline entries are processed 1 by 1, therefore this collection of [timelineEntries]
 * are the remaining entries that need to be processed.
 */
data class BrainState(
    val playheadEvent: PlayheadEvent,
    val streamState: RelativeStreamState,
    val timelineState: TimelineState,
    val isPlaying: Boolean,
    val isSeeking: Boolean,
    val timelineHorizon: Instant2,
    val isValidWindow: Boolean,
    val timelineEntries: List<TimelineEntry>,
    val streamEndTimelineEntries: List<TimelineEntry>,
    val timelineSearchFromIndex: Int
) : RelativeStreamState by streamState
