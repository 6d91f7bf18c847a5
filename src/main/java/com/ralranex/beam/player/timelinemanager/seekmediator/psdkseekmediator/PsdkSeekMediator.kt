/*
 * Passes seek decisions and programmatic seek outcomes from earlier mediators on to the next
 * stage, rewriting each destination through mapPosition. mapPosition returns its input unchanged,
 * so every returned result carries the same destination it was given. Timeline updates from the
 * coordinator are stored as they arrive.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.psdkseekmediator

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekMediator
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest

/**
 * Placeholder class for any additional processing required
 * of a Seek Request or produced SeekDecision sourced from the PsdkTimeline
 * */
class PsdkSeekMediator : SeekMediator {

    /**
     * Latest timeline passed to onTimelineChanged; null until the first update arrives or whenever
     * the timeline is cleared.
     */
    private var timeline: TimelineGroup? = null

    /**
     * Identity mapping: 5000 ms in gives 5000 ms out.
     */
    private fun mapPosition(positionMs: StreamTime): StreamTime {
        return positionMs
    }

    override fun onTimelineChanged(timeline: TimelineGroup?) {
        this.timeline = timeline
    }

    /**
     * Ignore carries no destination, so it is returned as is. The other three variants are copied,
     * keeping every field except destinationMs. For example, RedirectToAdBreak(destinationMs =
     * 90000) comes back with destinationMs 90000.
     */
    override fun resolveSeek(seekRequest: SeekRequest, seekMediationResponse: SeekDecision): SeekDecision {
        return when (seekMediationResponse) {
            is SeekDecision.Allowed -> seekMediationResponse.copy(destinationMs = mapPosition(seekMediationResponse.destinationMs))
            is SeekDecision.RedirectToContent -> seekMediationResponse.copy(destinationMs = mapPosition(seekMediationResponse.destinationMs))
            is SeekDecision.RedirectToAdBreak -> seekMediationResponse.copy(destinationMs = mapPosition(seekMediationResponse.destinationMs))
            is SeekDecision.Ignore -> seekMediationResponse
        }
    }

    override fun resolveSeekRange(
        previousLeafRange: LeafMarker,
        currentLeafRange: LeafMarker,
        programmaticSeekResponse: SeekOutcome
    ): SeekOutcome {
        // Only ProgrammaticSeek is rebuilt with a mapped destination. NoSeek and every other
        // outcome pass through as the same object.
        return when (programmaticSeekResponse) {
            is SeekOutcome.ProgrammaticSeek -> programmaticSeekResponse.copy(destinationMs = mapPosition(programmaticSeekResponse.destinationMs))
            else -> programmaticSeekResponse
        }
    }
}
