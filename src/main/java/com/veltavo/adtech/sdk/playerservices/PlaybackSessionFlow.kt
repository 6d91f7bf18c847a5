package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.Optional
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReleasedEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.TimelineUpdatedEvent
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.asFlow

/**
 * Runs [transform] for every content load request, one after another, until the player is destroyed. Besides the
 * request it gets the combined [ResolutionState], how the playback ends ([PlaybackEndState], settled by the next
 * request, a player release or the player's destruction) and the timeline updates up to that end; its collector
 * also reads the active range states of the playback.
 */
internal fun <T : Any> playbackSessionFlow(
    playerEvents: PlayerEvents,
    observeOnScheduler: Scheduler,
    transform: suspend (
        RangeAwareFlow<T>,
        ContentLoadRequestedEvent,
        Deferred<ResolutionState>,
        Deferred<PlaybackEndState>,
        Flow<TimelineUpdatedEvent>
    ) -> Unit
): Flow<T> = playerEvents.transformWithMetadataLoad(observeOnScheduler) { collector, request, load, stream, _, timelines ->
    coroutineScope {
        // Listening starts before the transform runs, so an end right after the request is not missed.
        val end = async(start = CoroutineStart.UNDISPATCHED) { awaitPlaybackEnd(playerEvents, observeOnScheduler) }
        val ranges: StateFlow<PlayerState> = playerEvents.activeRangeChangeObservable
            .observeOn(observeOnScheduler)
            .takeUntil(playerEvents.lifecycleOnce())
            .map { TimelineSnapshotMapper(it) }
            .asFlow()
            .let { playing -> channelFlow { PlayingStateProducer(playing, end)(this) } }
            .stateIn(this, JobAwareSharingStrategy(end, SharingStarted.WhileSubscribed()), PlayerState.Initializing)
        val timelineUpdates = channelFlow { TimelineUpdateProducer(timelines, end)(this) }
        transform(ActiveRangeFlow(collector, ranges), request, async { awaitPair(load, stream) }, end, timelineUpdates)
        // The range states and the end outlive a transform that returns once it has emitted.
        end.join()
        coroutineContext.cancelChildren()
    }
}

/**
 * Form of [transformWithMetadata] whose transform gets how the playback ends instead of its first frame, and emits
 * through its receiver.
 */
@JvmName("transformWithPlaybackEnd")
internal fun <T : Any> PlayerEvents.transformWithMetadata(
    observeOnScheduler: Scheduler,
    transform: suspend PlaybackFlowCollector<T>.(
        ContentLoadRequestedEvent,
        Deferred<ResolutionState>,
        Deferred<PlaybackEndState>,
        Flow<TimelineUpdatedEvent>
    ) -> Unit
): Flow<T> = playbackSessionFlow(this, observeOnScheduler) { collector, request, resolution, end, timelines ->
    PlaybackFlowCollector(collector).transform(request, resolution, end, timelines)
}

/**
 * How the current playback ends: a player release completes it, a new content load request switches to the next
 * stream, and the player's destruction exits it with the last unhandled error, if any.
 */
internal suspend fun awaitPlaybackEnd(playerEvents: PlayerEvents, scheduler: Scheduler): PlaybackEndState {
    val events = playerEvents.playbackStateEventsObservable.observeOn(scheduler)
    val lastError: Observable<Optional<ErrorEvent>> = events
        .ofType(ErrorEvent::class.java)
        .filter { UnhandledErrorFilter(it) }
        .map { ErrorToOptional(it) }
        .startWith(Optional.Empty)
    return Observable.merge<PlaybackEndState>(
        events.ofType(PlayerReleasedEvent::class.java).map { ReleasedToCompleted(it) },
        events.ofType(ContentLoadRequestedEvent::class.java).map { ContentLoadToSwitched(it) },
        playerEvents.lifecycleOnce().observeOn(scheduler)
            .withLatestFrom(lastError, BiFunction { destroyed, error -> ErrorToExited(destroyed, error) })
    ).take(1L).asFlow().firstOrNull() ?: PlaybackEndState.Exited()
}
