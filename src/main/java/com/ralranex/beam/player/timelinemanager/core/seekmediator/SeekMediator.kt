package com.ralranex.beam.player.timelinemanager.core.seekmediator

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest

/**
 * Provides the [SeekDecision] given an initial [SeekRequest] and can also "resolve" a [SeekOutcome] for ranges.
 */
interface SeekMediator {
    /**
     * Called each time the timeline changes.
     *
     * @param group Current timeline group.
     */
    fun onTimelineChanged(group: TimelineGroup?)

    /**
     * Resolves a seek request (jump-over / nudge) into a concrete seek decision.
     *
     * @param request Seek request with current and destination positions.
     * @return Seek decision (redirect or no-op).
     */
    fun resolveSeek(request: SeekRequest, seekDecision: SeekDecision): SeekDecision

    /**
     * Resolves the [SeekOutcome] for the range between two leaf markers.
     *
     * @param start Start marker unmodified
     * @param end End marker unmodified
     * @param seekOutcome Description of the seek action and destination.
     * @return Seek outcome for the range.
     */
    fun resolveSeekRange(start: LeafMarker, end: LeafMarker, seekOutcome: SeekOutcome): SeekOutcome
}
