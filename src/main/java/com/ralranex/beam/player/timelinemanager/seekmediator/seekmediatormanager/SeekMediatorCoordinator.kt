package com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager

import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekMediator
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Coordinates multiple seek mediators to process player seeks and programmatic seeks in a
 * coordinated manner.
 *
 * The SeekMediatorCoordinator propagates seek requests through a chain of mediators [mediators],
 * each of which can modify or intercept the seek request before execution. It also
 * handles programmatic seek operations.
 *
 * @param seekMediators Ordered list of seek mediators to process seek requests
 * @param timelineUpdates Timeline updates forwarded to every mediator
 * @param streamScope Coroutine scope of the stream session
 */
class SeekMediatorCoordinator(
    seekMediators: List<SeekMediator>,
    timelineUpdates: Flow<TimelineGroup?>,
    streamScope: CoroutineScope
) : SeekHandler {
    /**
     * Executes a seek operation through the mediator chain.
     *
     * Processes the seek request sequentially through each mediator in the manager,
     * allowing each to potentially modify or intercept the seek. If any mediator
     * returns [SeekDecision.Ignore], the chain stops and no seek is performed.
     *
     * @param seekRequest The seek request containing the destination
     * @return The final seek decision after processing through all mediators in the mediator chain
     */
    override fun seek(seekRequest: SeekRequest): SeekDecision {
        // The chain starts from Allowed at the requested position, so with no mediators the seek
        // goes exactly where it was asked.
        var seekDecision: SeekDecision = SeekDecision.Allowed(seekRequest.seekDestinationPositionMs)
        // Order matters: each mediator sees the previous one's decision, not the original
        // request's position.
        mediators.forEach { mediator ->
            seekDecision = mediator.resolveSeek(seekRequest, seekDecision)
            if (seekDecision is SeekDecision.Ignore) {
                // Ignore short-circuits the chain, so later mediators never see this request.
                return seekDecision
            }
        }

        return seekDecision
    }

    override fun resolveRange(
        previousLeafRange: LeafMarker,
        currentLeafRange: LeafMarker
    ): SeekOutcome {
        // Starts as NoSeek, so an empty mediator list yields no programmatic seek.
        var rangeDecision: SeekOutcome = SeekOutcome.NoSeek
        // Unlike seek, this chain never stops early; every mediator runs and the last one's
        // outcome wins.
        mediators.forEach { mediator ->
            rangeDecision = mediator.resolveSeekRange(
                previousLeafRange,
                currentLeafRange,
                seekOutcome = rangeDecision
            )
        }

        return rangeDecision
    }

    /**
     * Declared after the methods but initialised before init runs, because property initialisers
     * and init blocks execute in source order and both precede the launch below.
     */
    private val mediators = seekMediators

    private class TimelineCollector(private val _manager : SeekMediatorCoordinator) : FlowCollector<TimelineGroup?> {
        override suspend fun emit(value: TimelineGroup?) {
            notifyMediators(value)
        }

        private suspend fun notifyMediators(timeline: TimelineGroup?) {
            // Every mediator gets the same timeline, including null, in list order.
            _manager.mediators.forEach { mediator -> mediator.onTimelineChanged(timeline) }
        }
    }

    init {

        // Collection lives as long as streamScope; cancelling that scope is what stops timeline
        // forwarding.
        streamScope.launch { timelineUpdates.collect(TimelineCollector(this@SeekMediatorCoordinator)) }
    }
}
