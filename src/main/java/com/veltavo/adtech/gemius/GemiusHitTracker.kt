/*
 * Turns a flow of playback snapshots into tracking hits for each stream and material.
 * collectStreams runs runMaterialFlow for the newest snapshot. runMaterialFlow follows material
 * changes and hands each phase to awaitPlayback, runPlayback (main content), initializeStream
 * (spots) or handleClosing. Every hit passes through recordHit, which measures its offset against
 * the positions kept in the mutable StreamState, updates those positions and launches the send
 * without waiting for it. While no newer hit arrives, continue hits repeat at continueInterval;
 * collectLatest cancels that loop when the next hit comes.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.gemius.StreamState as StreamStateEnd
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Coordinates session lifecycle and hit dispatching.
 */
internal class GemiusHitTracker(
    private val hitFactory: GemiusHitFactory,
    private val apiAdapter: GemiusHitSender,
    private val continueInterval: Duration = Duration(240000L),
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * This scope has its own job, so cancelling collectStreams does not cancel sends that were
     * already launched.
     */
    private val scope = CoroutineScope(ioDispatcher)

    /**
     * Builds the default factory and adapter from the config and keeps the default continue
     * interval and IO dispatcher.
     */
    constructor(
        config: GemiusConfig,
        apiFactory: ApiClient
    ) : this(
        hitFactory = GemiusHitFactoryImpl(config),
        apiAdapter = GemiusApiAdapterImpl(config.providerId, apiFactory)
    )

    /**
     * Gives the position inside a spot: for example, a stream position of 90000 with a spot offset
     * of 60000 yields Instant 30000.
     */
    private fun computeHitTimestamp(material: PlaybackSegment.Spot, playhead: Playhead): Instant =
        Instant(0L).plus(playhead.streamPosition.minus(material.offset))


    /**
     * Per-stream runtime bookkeeping.
     */
    class StreamState(
        val stream: PlaybackSnapshot,
        var material: PlaybackSegment? = null,
        var started: Boolean = false,
        var active: Boolean = false,
        var completed: Boolean = false,
        var startPosition: Instant? = null,
        var currentPosition: Instant? = null,
        var pendingPosition: Instant? = null,
    ) {

        // Captured once per StreamState, so every hit of one stream passes the same creation date
        // to the hit factory.
        val createdAt: Date = Date()

        val eventFlow: StateFlow<PlayerState>
            get() = stream.playerState
    }

    /**
     * runMaterialFlow emits these in order: Initializing first, then each distinct material, then
     * Closing once the stream's end has resolved.
     */
    private sealed class TrackingState {
        data object Initializing : TrackingState()

        data class ActiveMaterial(val materialType: PlaybackSegment) : TrackingState()

        data class Closing(val end: StreamStateEnd) : TrackingState()
    }

    /**
     * The flow is a StateFlow, which replays its current value, so this returns at once if the
     * player is already neither seeking nor idle.
     */
    private suspend fun awaitActiveEvents(events: Flow<PlayerState>): PlayerState {
        return events.first { it !is PlayerState.Seeking && it !is PlayerState.Idle }
    }

    /**
     * This also returns at once if the current state is neither buffering nor idle; the collect
     * that follows then processes that same current value.
     */
    private suspend fun awaitInactiveEvents(events: Flow<PlayerState>): PlayerState {
        return events.first { it !is PlayerState.Buffering && it !is PlayerState.Idle }
    }

    /**
     * VOD hits use the content position; every other stream form uses the stream position.
     */
    private fun resolveStreamPosition(stream: PlaybackSnapshot): Instant {
        return when (stream.streamForm) {
            StreamForm.VOD -> stream.playhead.value.contentPosition
            else -> stream.playhead.value.streamPosition
        }
    }

    private suspend fun initializeStream(
        state: StreamState,
        material: PlaybackSegment.Spot
    ) {
        // A StreamSpotHit clears pendingPosition, so the first hit inside this spot has no anchor
        // and its offset is zero.
        recordHit(state, StreamSpotHit(material), material)
        awaitActiveEvents(state.eventFlow)

        flow<HitCategory> {
            // A stream that has already played gets a resume hit, not a second first-play hit;
            // both are placed at the start of the spot.
            if (state.started) {
                emit(ResumeHit(Instant(0L)))
            } else {
                emit(FirstPlayHit(Instant(0L)))
                state.started = true
            }
            awaitInactiveEvents(state.eventFlow)
            state.eventFlow.collect { playerState ->
                val position = computeHitTimestamp(material, playerState.playhead)
                // Once a seek has marked the spot completed, buffering no longer produces hits for
                // it.
                if (playerState is PlayerState.Buffering) {
                    if (!state.completed) {
                        emit(BufferHit(position))
                    }
                } else if (playerState is PlayerState.Paused) {
                    emit(PauseHit(position))
                } else if (playerState is PlayerState.Playing) {
                    emit(ResumeHit(position))
                } else if (playerState is PlayerState.Seeking) {
                    // A seek during a spot ends it. The spot is completed at its full duration,
                    // and state.completed stops runMaterialFlow from sending a second CompleteHit.
                    // Then a StartEvent carries the seek's target and origin.
                    emit(CompleteHit(Instant(material.duration.millis)))
                    state.completed = true
                    emit(
                        StartEvent(
                            playerState.playhead.contentPosition,
                            playerState.origin.contentPosition
                        )
                    )
                }
            }
        }.collectLatest { hit ->
            if (hit is StartEvent) {
                // A StartEvent is recorded without the spot, so it is measured against
                // currentPosition and then clears it.
                recordHit(state, hit)
            } else {
                recordHit(state, hit, material)
            }
            // Repeat continue hits until the next hit replaces this one.
            delay(continueInterval.toMillis())
            // This loop ends only when collectLatest cancels it for the next hit, or when the
            // whole flow is cancelled.
            while (true) {
                recordHit(
                    state,
                    ContinueHit(computeHitTimestamp(material, state.stream.playhead.value)),
                    material
                )
                delay(continueInterval.toMillis())
            }
        }
    }

    /**
     * A completed end sends complete then unload. An interrupted end sends only an interrupt hit.
     * Any other end sends only unload.
     */
    private fun handleClosing(state: StreamState, end: StreamStateEnd) {
        when (end) {
            is StreamStateEnd.Completed -> {
                recordHit(state, CompleteHit(resolveStreamPosition(state.stream)))
                recordHit(state, UnloadHit(resolveStreamPosition(state.stream)))
            }
            is StreamStateEnd.Interrupted -> {
                recordHit(state, InterruptHit(resolveStreamPosition(state.stream)))
            }
            else -> {
                recordHit(state, UnloadHit(resolveStreamPosition(state.stream)))
            }
        }
    }

    private suspend fun runPlayback(state: StreamState) {
        awaitActiveEvents(state.eventFlow)

        flow<HitCategory> {
            // If the stream started before and is still active, the first hit is emitted only when
            // the player is buffering; otherwise nothing is emitted until the next state change.
            if (state.started) {
                if (!state.active) {
                    emit(ResumeHit(resolveStreamPosition(state.stream)))
                    state.active = true
                } else if (state.eventFlow.value is PlayerState.Buffering) {
                    emit(BufferHit(resolveStreamPosition(state.stream)))
                }
            } else {
                emit(FirstPlayHit(resolveStreamPosition(state.stream)))
                state.started = true
                state.active = true
            }
            awaitInactiveEvents(state.eventFlow)
            state.eventFlow.collect { playerState ->
                if (playerState is PlayerState.Buffering) {
                    // After a skip has set active to false, the next buffering counts as a resume
                    // instead of a buffer hit.
                    if (!state.active) {
                        emit(ResumeHit(playerState.playhead.contentPosition))
                        state.active = true
                    } else {
                        emit(BufferHit(playerState.playhead.contentPosition))
                    }
                } else if (playerState is PlayerState.Seeking) {
                    // A seek that lands below content position 50 counts as a skip, reported at
                    // the position it left. Any other seek becomes a StartEvent.
                    if (playerState.playhead.contentPosition < Instant(50L)) {
                        emit(SkipHit(playerState.origin.contentPosition))
                        state.active = false
                    } else {
                        emit(
                            StartEvent(
                                playerState.playhead.contentPosition,
                                playerState.origin.contentPosition
                            )
                        )
                    }
                } else if (playerState is PlayerState.Paused) {
                    emit(PauseHit(playerState.playhead.contentPosition))
                } else if (playerState is PlayerState.Playing) {
                    emit(ResumeHit(playerState.playhead.contentPosition))
                }
            }
        }.collectLatest { hit ->
            recordHit(state, hit)
            // Repeat continue hits until the next hit replaces this one.
            delay(continueInterval.toMillis())
            while (true) {
                recordHit(state, ContinueHit(resolveStreamPosition(state.stream)))
                delay(continueInterval.toMillis())
            }
        }
    }

    private suspend fun runMaterialFlow(state: StreamState) {

        // The program start is sent before any material is tracked, so it is the first hit of
        // every stream.
        recordHit(state, ProgramStart(resolveStreamPosition(state.stream)))

        // Wrapping in a data class lets distinctUntilChanged drop consecutive equal materials, so
        // the same material does not restart tracking.
        val materialStates = state.stream.activeMaterial
            .map { TrackingState.ActiveMaterial(it) }
            .distinctUntilChanged()
        val end = state.stream.end
        // If the end has already resolved, no materials are tracked, but the Initializing and
        // Closing phases still run.
        val trackingStates: Flow<TrackingState> = if (end.isCompleted) {
            emptyFlow()
        } else {
            // Forward material changes only until the stream has ended.
            channelFlow {
                // When the end resolves, closing the channel ends the produced flow, which lets
                // onCompletion emit Closing. Sends made after that fail and are ignored.
                launch {
                    end.join()
                    close()
                }
                materialStates.collect {
                    try {
                        send(it)
                    } catch (e: ClosedSendChannelException) {
                        // The stream ended; remaining materials are dropped.
                    }
                }
            }
        }

        // collectLatest cancels the running handler for each new phase; awaitPlayback, runPlayback
        // and initializeStream only stop this way.
        trackingStates
            .onStart { emit(TrackingState.Initializing) }
            .onCompletion { emit(TrackingState.Closing(state.stream.end.await())) }
            .collectLatest { trackingState ->
                val previousMaterial = state.material
                // The material is null during Initializing and Closing. The previous value is kept
                // to finish the material being left.
                state.material = (trackingState as? TrackingState.ActiveMaterial)?.materialType
                when (trackingState) {
                    is TrackingState.Initializing -> awaitPlayback(state)
                    is TrackingState.ActiveMaterial -> {
                        // Leaving an unfinished spot completes it at its full duration. Leaving
                        // main content sends a main-end hit.
                        if (previousMaterial is PlaybackSegment.Spot && !state.completed) {
                            val position = Instant(previousMaterial.duration.millis)
                            recordHit(state, CompleteHit(position), previousMaterial)
                        } else if (previousMaterial is PlaybackSegment.Main) {
                            recordHit(state, MainEndHit(resolveStreamPosition(state.stream)))
                        }
                        // Each new material starts uncompleted.
                        state.completed = false
                        when (val material = trackingState.materialType) {
                            is PlaybackSegment.Main -> runPlayback(state)
                            is PlaybackSegment.Spot -> initializeStream(state, material)
                        }
                    }
                    is TrackingState.Closing -> {
                        // If the stream completes during a spot that was not finished, the spot is
                        // completed before the closing hits.
                        if (trackingState.end is StreamStateEnd.Completed && previousMaterial is PlaybackSegment.Spot && !state.completed) {
                            recordHit(
                                state,
                                CompleteHit(Instant(previousMaterial.duration.millis)),
                                previousMaterial
                            )
                        }
                        handleClosing(state, trackingState.end)
                    }
                }
            }
    }

    private suspend fun awaitPlayback(state: StreamState) {

        // A start position is recorded only for non-VOD streams.
        if (state.stream.streamForm != StreamForm.VOD) {
            state.startPosition = resolveStreamPosition(state.stream)
        }

        // Each seek before a material arrives sends a StartEvent. The first seek also counts as
        // first play at the position it left.
        state.eventFlow.filterIsInstance<PlayerState.Seeking>().collect { ended ->
            val position = ended.playhead.contentPosition
            if (!state.started) {
                recordHit(state, FirstPlayHit(ended.origin.contentPosition))
                state.started = true
                state.active = true
            }
            recordHit(state, StartEvent(position, ended.origin.contentPosition))
        }
    }

    suspend fun collectStreams(activeStreams: Flow<PlaybackSnapshot>) {
        coroutineScope {
            var current: StreamState? = null
            activeStreams.collectLatest { stream ->
                val previous = current
                if (previous != null) {
                    recordHit(previous, UnloadHit(resolveStreamPosition(previous.stream)))
                }
                val state = StreamState(stream)
                current = state
                runMaterialFlow(state)
                current = null
            }
        }
    }

    private fun recordHit(
        state: StreamState,
        hit: HitCategory,
        previous: PlaybackSegment.Spot? = null
    ) {
        // 1) Compute the offset of the hit.
        val offset = resolveHitPosition(
            state = state,
            hit = hit,
            nextMaterial = previous
        )
        // 2) Update state position.
        if (hit is StreamSpotHit) {
            // Entering a spot resets the spot anchor.
            state.pendingPosition = null
        } else if (hit is HasOffset) {
            // Hits inside a spot move pendingPosition; other hits move currentPosition. A
            // StartEvent clears currentPosition, so the next hit measures from zero.
            if (previous != null) {
                state.pendingPosition = hit.offset
            } else {
                state.currentPosition = if (hit is StartEvent) null else hit.offset
            }
        }
        // 3) Build the request for the hit.
        val request = hitFactory.createHit(hit, state.stream, state.createdAt, offset, previous)

        // The send is launched rather than awaited, so callers never suspend on the network.
        scope.launch {
            // 4) Send hit to the adapter.
            apiAdapter.send(request)
        }
    }

    private fun resolveHitPosition(
        state: StreamState,
        hit: HitCategory,
        nextMaterial: PlaybackSegment.Spot?
    ): Duration {
        // Hits with an offset are measured from the previous hit's position. For example, an
        // anchor of 10000 and a pause at 25000 give 15000. A StartEvent is measured from its
        // origin, not its target.
        if (hit is HasOffset) {
            val base = if (hit is StartEvent) hit.origin else hit.offset
            // Compute offset relative to the stream.
            val anchor = if (nextMaterial != null) {
                state.pendingPosition
            } else {
                state.currentPosition
            }
            // With no anchor the hit is measured against itself, which gives zero.
            val reference = anchor ?: base
            return base.minus(reference)
        }
        // Hits without an offset always get zero.
        return Duration(0L)
    }
}
