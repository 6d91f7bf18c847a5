package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekMediator
import com.ralranex.beam.player.timelinemanager.core.seekmediator.adskipmanager.AdSkipManager
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekReason
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest

/**
 * Applies the GMSS ad rules: allowed seeks go through the ad skip manager, which may redirect them
 * into an unwatched ad break; leaving an ad break marks it watched and, when the break was entered
 * by such a redirect, seeks on to where the viewer wanted to go.
 */
internal class GmssSeekMediator(private val adSkipManager: AdSkipManager) : SeekMediator {
    private var snapbackDestination: StreamTime? = null

    override fun onTimelineChanged(group: TimelineGroup?) {
        adSkipManager.onTimelineChanged(group)
    }

    override fun resolveSeek(request: SeekRequest, seekDecision: SeekDecision): SeekDecision {
        if (seekDecision !is SeekDecision.Allowed) return seekDecision
        val decision = adSkipManager.seek(request)
        if (decision is SeekDecision.RedirectToAdBreak) snapbackDestination = decision.snapbackDestinationMs
        return decision
    }

    override fun resolveSeekRange(start: LeafMarker, end: LeafMarker, seekOutcome: SeekOutcome): SeekOutcome {
        val adBreak = start.parent as? GroupRange ?: return seekOutcome
        if (end.parent === adBreak) return seekOutcome
        adSkipManager.skipAdBreak(adBreak.index)
        val destination = snapbackDestination ?: return seekOutcome
        snapbackDestination = null
        return SeekOutcome.ProgrammaticSeek(destination, SeekReason.SNAPBACK)
    }
}
