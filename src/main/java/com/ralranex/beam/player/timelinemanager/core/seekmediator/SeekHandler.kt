package com.ralranex.beam.player.timelinemanager.core.seekmediator

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest

/**
 * This is the per-stream seek entry point that SeekMediatorFactory creates. seek maps a user seek
 * to a decision, and resolveRange gives the automatic outcome, if any, between two leaf markers.
 */
interface SeekHandler {
    /**
     * Resolves a seek request (jump-over / nudge) into a concrete seek decision.
     *
     * @param request Seek request with current and destination positions.
     * @return Seek decision (redirect or no-op).
     */
    fun seek(request: SeekRequest): SeekDecision

    /**
     * Resolves the [SeekOutcome] for the range between two leaf markers.
     *
     * @param start Start marker of the range.
     * @param end End marker of the range.
     * @return Seek outcome for the range.
     */
    fun resolveRange(start: LeafMarker, end: LeafMarker): SeekOutcome
}
