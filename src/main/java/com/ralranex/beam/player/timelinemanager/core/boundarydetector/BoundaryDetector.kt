/*
 * Turns boundary callbacks into emissions on shared flows. A transition with no previous leaf is
 * published directly. Otherwise the SeekHandler resolves the pair of leaves: a programmatic seek
 * emits the destination playhead, publishes the leaf found at that destination, then emits the
 * seek request, and any other outcome publishes the target leaf. Each published ActiveRangeState
 * carries a fresh deferred held in seekCompletion, which a later enter completes with true and a
 * later exit with false.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.findLeafAt
import com.ralranex.beam.player.timelinemanager.common.extensions.findTimeline
import com.ralranex.beam.player.timelinemanager.common.extensions.isAtRangeStart
import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow

class BoundaryDetector(
    private val seekMediatorManager: SeekHandler,
    private val activeRangeState: MutableSharedFlow<ActiveRangeState>,
    private val programmaticSeekRequests: MutableSharedFlow<SeekOutcome.ProgrammaticSeek>,
    private val updatedPlayheadPositionMs: MutableSharedFlow<StreamTime>

) : BoundaryTransitionPublisher {

    /**
     * A gate to defer actions until a boundary transition is completed.
     * Completed with true when the boundary is entered and with false when it is exited.
     */
    private var seekCompletion: CompletableDeferred<Boolean>? = null

    override suspend fun onBoundaryExited(leafMarker: LeafMarker) {
        // Completing an already completed deferred does nothing, so only the first enter or exit
        // after a publish sets its value. Before any publish this call is a no-op.
        seekCompletion?.complete(false)
    }

    override suspend fun onBoundaryEntered(leafMarker: LeafMarker) {
        seekCompletion?.complete(true)
    }

    override suspend fun onBoundaryTransition(
        from: LeafMarker?,
        to: LeafMarker,
        isUserSeek: Boolean
    ) {
        val leafMarker = from
        // With no previous leaf there is nothing to resolve against, so the target is published as
        // it is.
        if (leafMarker == null) {
            publishActiveRange(to, isUserSeek)
            return
        }

        when (val outcome = seekMediatorManager.resolveRange(leafMarker, to)) {
            is SeekOutcome.ProgrammaticSeek -> {
                // The new playhead position is emitted before the range is adjusted and before the
                // seek request.
                updatedPlayheadPositionMs.emit(outcome.destinationMs)
                // Adjust the boundary to the actual destination before emitting the seek request.
                handleProgrammaticSeek(to, outcome)
                programmaticSeekRequests.emit(outcome)
            }

            else -> {
                publishActiveRange(to, isUserSeek)
            }
        }
    }

    private suspend fun publishActiveRange(to: LeafMarker, isUserSeek: Boolean) {
        val completion = CompletableDeferred<Boolean>()
        activeRangeState.emit(
            ActiveRangeState(
                activeRange = to,
                isUserSeek = isUserSeek,
                boundaryCompletion = completion
            )
        )
        // The deferred is stored only after emit returns. An enter or exit arriving while emit is
        // suspended therefore completes the previous deferred, not this one.
        seekCompletion = completion
    }

    private suspend fun handleProgrammaticSeek(
        detectedRange: LeafMarker,
        outcome: SeekOutcome.ProgrammaticSeek
    ) {

        // If the timeline or the leaf at the destination is not found, this seek publishes no
        // range, but the caller still emits the seek request.
        val timeline = findTimeline(detectedRange) ?: return
        val adjusted = findLeafAt(timeline, outcome.destinationMs) ?: return

        // The flag comes from isAtRangeStart on the destination, not from the triggering
        // transition.
        publishActiveRange(
            to = adjusted,
            isUserSeek = isAtRangeStart(adjusted, outcome.destinationMs)
        )
    }
}
