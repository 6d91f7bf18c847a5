/*
 * Runs one playback session in the caller's coroutine scope. It starts async jobs for the start
 * and end positions read from the session start flow, and for the end state read from the session
 * end observable. From the player events it then builds a timeline flow and a range state flow,
 * and passes them with the load event to block. The end state comes from whichever happens first:
 * a player release, a new load request, or the playback start or load cancellation. Both flows
 * read that job, so it is created before them.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.Optional
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.asFlow

@Suppress("LongMethod")
internal suspend fun CoroutineScope.playbackSync(
    playerEvents: PlayerEvents,
    scheduler: Scheduler,
    stopEvents: Observable<Any>,
    block: suspend (
        flowCollector: ActiveRangeFlow<Any>,
        loadEvent: PlayerEvent.ContentLoadRequestedEvent,
        startPosition: Deferred<Any?>,
        endPosition: Deferred<Any?>,
        endState: Deferred<PlaybackEndState>,
        timeline: Flow<Any?>
    ) -> Unit,
    flowCollector: FlowCollector<Any>,
    loadEvent: PlayerEvent.ContentLoadRequestedEvent?,
    sessionStartPoint: Flow<PlayerEvent>,
    sessionEndPoint: Observable<PlayerEvent>?
) {

    val startPosition = async {
        sessionStartPoint.startupPosition()
    }

    val endPosition = async {
        sessionStartPoint.endPosition()
    }

    val endState = async {
        // A null sessionEndPoint makes the !! throw inside this job, which then fails instead of
        // yielding an end state.
        resolvePlaybackState(sessionEndPoint!!, playerEvents, scheduler)
    }

    // Timeline updates are read on scheduler until stopEvents emits, and are made distinct.
    // endState.isCompleted is checked once, when this flow is built, so a session that has already
    // ended gets an empty timeline.
    val timeline = playerEvents.timelineUpdateObservable
        .observeOn(scheduler)
        .takeUntil(stopEvents)
        .asDistinctFlow()
        .let { filteredTimelineUpdates ->
            if (endState.isCompleted) {
                emptyFlow()
            } else {
                flow {
                    timelineSync(
                        filteredTimelineUpdates,
                        endState
                    )
                }
            }
        }

    // Range changes become PlayerState values until the lifecycle signal. They are buffered
    // without a bound, since Int.MAX_VALUE is the unlimited channel capacity. They are held in a
    // StateFlow in this scope that starts as PlayerState.Initializing, with sharing started by
    // JobAwareSharingStrategy over endState and WhileSubscribed.
    val rangeObservable = playerEvents.activeRangeChangeObservable
        .observeOn(scheduler)
        .takeUntil(playerEvents.lifecycleOnce())
        .map { rangeChange -> rangeChange.toPlayerState() }
        .asFlow()
        .buffer(Int.MAX_VALUE)
        .let { playbackStateUpdates ->
            val outValue = if (endState.isCompleted) {
                emptyFlow<PlayerState>()
            } else {
                flow {
                    rangeSync(
                        playbackStateUpdates,
                        endState
                    )
                }
            }
            outValue
        }
        .stateIn(
            scope = this,
            started = JobAwareSharingStrategy(
                endState,
                SharingStarted.WhileSubscribed()
            ),
            initialValue = PlayerState.Initializing
        )
    // block runs after all three jobs are started. A null loadEvent makes the !! throw before
    // block is called, and playbackSync returns only when block returns.
    block(
        ActiveRangeFlow(flowCollector, rangeObservable),
        loadEvent!!,
        startPosition,
        endPosition,
        endState,
        timeline
    )
}

/**
 * Resolves the [PlaybackEndState] from the first of the following:
 * * [PlayerEvent.PlayerReleasedEvent]
 * * [PlayerEvent.ContentLoadRequestedEvent]
 * * the playback start or load cancellation, combined with the latest [PlayerEvent.ErrorEvent]
 */
private suspend fun resolvePlaybackState(
    rawMediaSubmissionState: Observable<PlayerEvent>,
    playerEvents: PlayerEvents,
    scheduler: Scheduler
): PlaybackEndState {
    // Flow.first throws NoSuchElementException if the merged stream completes without emitting, so
    // that case resolves to Exited.
    val ret = try {
        // Only the first ErrorEvent with a null eventObservable is kept. The four Dai error types
        // are wrapped in Optional, and any other error becomes Optional.None.
        val optionalError = rawMediaSubmissionState
            .ofType(PlayerEvent.ErrorEvent::class.java)
            .filter { playerError -> playerError.eventObservable == null }
            .take(1)
            .map { playerError ->
                when (playerError.error) {
                    is PlayerError.Dai.DaiError ->
                        Optional.of<PlayerException>(playerError.error as PlayerError.Dai.DaiError)

                    is PlayerError.Dai.DaiErrorTimeline ->
                        Optional.of<PlayerException>(playerError.error as PlayerError.Dai.DaiErrorTimeline)

                    is PlayerError.Dai.DaiErrorAssets ->
                        Optional.of<PlayerException>(playerError.error as PlayerError.Dai.DaiErrorAssets)

                    is PlayerError.Dai.DaiErrorMetadata ->
                        Optional.of<PlayerException>(playerError.error as PlayerError.Dai.DaiErrorMetadata)

                    else ->
                        Optional.None
                }
            }.startWith(Optional.None)

        val playerReleasedPrematurely = rawMediaSubmissionState
            .ofType(PlayerEvent.PlayerReleasedEvent::class.java)
            .map {
                PlaybackEndState.ExitedPrematurely()
            }
        // A new load request ends the current playback

        val loadRequests = rawMediaSubmissionState
            .ofType(PlayerEvent.ContentLoadRequestedEvent::class.java)
            .map { PlaybackEndState.Exited() }

        // Combine the playback start or load cancellation with the latest error;
        // the error stream starts with Optional.None so that no error is needed.

        val loadEndResume = getPlaybackStartOrLoadCancelled(playerEvents).observeOn(scheduler)
            .withLatestFrom(
                optionalError,
                BiFunction<PlayerEvent, Optional<PlayerException>, PlaybackEndState> { event, _ ->
                    when (event) {
                        is PlayerEvent.ContentLoadCancelledEvent -> PlaybackEndState.ExitedPrematurely()
                        else -> PlaybackEndState.Exited()
                    }
                }
            )

        // take(1) makes the earliest source win. A release or a ContentLoadCancelledEvent gives
        // ExitedPrematurely; a new load or a playback start gives Exited. The combiner ignores the
        // latest error value.
        Observable.merge<PlaybackEndState>(playerReleasedPrematurely, loadRequests, loadEndResume)
            .take(1).asFlow().first()
    } catch (cause: NoSuchElementException) {
        PlaybackEndState.Exited()
    }
    return ret
}
