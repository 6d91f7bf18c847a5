package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.LifecycleEvent.OnDestroy
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReadyEvent
import com.veltavo.player.common.events.PlayerEvent.StreamLoadedEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.PlayheadEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.supervisorScope

/**
 * Like [transformWithLoad], but hands the combined [ResolutionState] of the load and stream results to [transform].
 */
fun <T> PlayerEvents.transformWithState(
    observeOnScheduler: Scheduler,
    transform: suspend (FlowCollector<T>, ContentLoadRequestedEvent, Deferred<ResolutionState>, Flow<TimelineUpdatedEvent>) -> Unit
): Flow<T> = transformWithLoad(observeOnScheduler) { collector, request, deferredLoad, deferredStream, timelines ->
    coroutineScope {
        // The combined state is computed in its own child coroutine, so transform may start before
        // both results are ready and await it when needed.
        transform(collector, request, async { awaitPair(deferredLoad, deferredStream) }, timelines)
    }
}

/**
 * Waits for both results and maps any failure to the matching [ResolutionState].
 */
internal suspend fun awaitPair(load: Deferred<Result<PlaybackInfoResolutionEndEvent>>,
                              stream: Deferred<Result<StreamInfo>>): ResolutionState {
    return runCatching {
        // The load result is awaited first, so a load failure wins even when the stream also
        // failed; the stream result is then not awaited.
        val loadObject = load.await().getOrThrow()
        val streamObject = stream.await().getOrThrow()
        ResolutionState.ResolutionSuccess(loadObject, streamObject)
    }.getOrElse { t ->
        when (t) {
            is PlaybackErrorException -> ResolutionState.ResolutionError(t.playerError)
            is SwitchedBeforePlaybackException -> ResolutionState.SwitchedToNextStreamBeforeResolution
            is ExitedBeforePlaybackException -> ResolutionState.ExitBeforeResolution
            else -> ResolutionState.ResolutionError(null)
        }
    }
}

/**
 * Returns the first resolution end event or failure of the flow; an empty flow counts as exited before playback.
 */
internal suspend fun awaitLoad(flow: Flow<Result<PlayerEvent>>): Result<PlaybackInfoResolutionEndEvent> {
    return try {
        flow.transformWhile<Result<PlayerEvent>, Result<PlaybackInfoResolutionEndEvent>> { event ->
            val result = event.exceptionOrNull()?.let {
                Result.failure<PlaybackInfoResolutionEndEvent>(it)
            } ?: (event.getOrThrow() as? PlaybackInfoResolutionEndEvent)?.let {
                Result.success(it)
            }
            if (result != null) {
                emit(result)
                false
            } else {
                true
            }
        }.first()
    } catch (ise: NoSuchElementException) {
        Result.failure(ExitedBeforePlaybackException())
    }
}

/**
 * Returns the stream info of the first stream loaded event or failure of the flow; an empty flow counts as exited
 * before playback.
 */
internal suspend fun awaitStream(flow: Flow<Result<PlayerEvent>>): Result<StreamInfo> {
    return try {
        flow.transformWhile<Result<PlayerEvent>, Result<StreamInfo>> { event ->
            val result = event.exceptionOrNull()?.let {
                Result.failure<StreamInfo>(it)
            } ?: (event.getOrThrow() as? StreamLoadedEvent)?.let {
                Result.success(it.streamInfo)
            }
            if (result != null) {
                emit(result)
                false
            } else {
                true
            }
        }.first()
    } catch (ise: NoSuchElementException) {
        Result.failure(ExitedBeforePlaybackException())
    }
}

/**
 * Runs [transform] for every content load request until the player is destroyed; a newer request cancels the
 * previous one.
 */
fun <T> PlayerEvents.transformWithLoad(
    observeOnScheduler: Scheduler,
    transform: suspend (FlowCollector<T>, ContentLoadRequestedEvent, Deferred<Result<PlaybackInfoResolutionEndEvent>>, Deferred<Result<StreamInfo>>, Flow<TimelineUpdatedEvent>) -> Unit
): Flow<T> {
    val stop = lifecycleOnce().observeOn(observeOnScheduler).share()
    // Shared so the request stream and every per-request playback flow read one subscription to
    // the player events, and all of them end together when the player is destroyed.
    val events = playbackStateEventsObservable.observeOn(observeOnScheduler).takeUntil(stop).share()
    // transformLatest cancels the running transform when a newer request arrives, so only the
    // latest request keeps producing output.
    return events.ofType(ContentLoadRequestedEvent::class.java).asFlow().transformLatest { request ->
        val playbackFlow = buildPlaybackFlow(request, events, stop)
        supervisorScope {
            // Load and stream are awaited separately over the same playback flow; under the
            // supervisor scope a failing child does not cancel its sibling or the transform.
            val load = async { awaitLoad(playbackFlow) }
            // A resolution end event arriving after the stream loaded event is never seen here,
            // because the playback flow completes on the stream loaded event.
            val stream = async { awaitStream(playbackFlow) }
            // Timeline updates come straight from the player events rather than the shared stream,
            // but still stop on destroy.
            val requestDone = PublishSubject.create<Unit>()
            val timelines = timelineUpdateObservable
                .observeOn(observeOnScheduler)
                .takeUntil(stop)
                .takeUntil(requestDone)
                .ofType(TimelineUpdatedEvent::class.java)
                .toDistinctFlow()
            try {
                transform(this@transformLatest, request, load, stream, timelines)
            } finally {
                requestDone.onNext(Unit)
            }
        }
    }
}

/**
 * Runs [transform] for every content load request until the player is destroyed, also handing over the first
 * frame of the playback.
 */
fun <T> PlayerEvents.transformWithMetadataLoad(
    observeOnScheduler: Scheduler,
    transform: suspend (PlaybackFlowCollector<T>
        , ContentLoadRequestedEvent
        , Deferred<Result<PlaybackInfoResolutionEndEvent>>
        , Deferred<Result<StreamInfo>>
        , Deferred<PlayheadEvent>
        , Flow<TimelineUpdatedEvent>
    ) -> Unit
): Flow<T> {
    val stop = lifecycleOnce().observeOn(observeOnScheduler).share()
    val events = playbackStateEventsObservable.observeOn(observeOnScheduler).takeUntil(stop).share()
    val requests = events.ofType(ContentLoadRequestedEvent::class.java).asFlow()
    return flow {
        // collect handles requests one after another: a new request waits until the transform for
        // the previous one returns, unlike the latest-wins behaviour of transformWithLoad.
        requests.collect { request ->
            val playbackFlow = buildPlaybackFlow(request, events, stop)
            // coroutineScope makes a failure in any of the deferred tasks cancel the transform for
            // this request and end the returned flow.
            coroutineScope {
                val load = async { awaitLoad(playbackFlow) }
                val stream = async { awaitStream(playbackFlow) }
                val firstFrame = async { awaitFirstFrame(events, playbackFlow, observeOnScheduler) }
                val requestDone = PublishSubject.create<Unit>()
                val timelines = timelineUpdateObservable
                    .observeOn(observeOnScheduler)
                    .takeUntil(stop)
                    .takeUntil(requestDone)
                    .ofType(TimelineUpdatedEvent::class.java)
                    .toDistinctFlow()
                try {
                    transform(PlaybackFlowCollector(this@flow), request, load, stream, firstFrame, timelines)
                } finally {
                    requestDone.onNext(Unit)
                }
                // Once the transform is done nothing awaits the rest, so the next request is not held up.
                coroutineContext.cancelChildren()
            }
        }
    }
}

/**
 * Like [transformWithMetadataLoad], but hands the combined [ResolutionState] of the load and stream results to
 * [transform].
 */
fun <T> PlayerEvents.transformWithMetadata(
    observeOnScheduler: Scheduler,
    transform: suspend (PlaybackFlowCollector<T>, ContentLoadRequestedEvent, Deferred<ResolutionState>, Deferred<PlayheadEvent>, Flow<TimelineUpdatedEvent>) -> Unit
): Flow<T> = transformWithMetadataLoad(observeOnScheduler) { collector, request, deferredLoad, deferredStream, firstFrame, timelines ->
    coroutineScope {
        // As above, the combined state is computed alongside the first-frame wait and handed over
        // as a deferred value.
        transform(collector, request, async { awaitPair(deferredLoad, deferredStream) }, firstFrame, timelines)
    }
}

/**
 * Events relevant to [request] as results; errors, a destroyed player and another load request end the flow as
 * failures, a loaded stream ends it as success.
 */
private fun buildPlaybackFlow(
    request: ContentLoadRequestedEvent,
    forwarder: Observable<PlayerEvent>,
    stop: Observable<OnDestroy>
): Flow<Result<PlayerEvent>> = forwarder
    .filter {
        // Only events that can settle this request pass: the request itself is dropped by
        // identity, so a later equal-looking request still counts as a switch, and handled errors
        // are ignored.
        it is PlaybackInfoResolutionEndEvent ||
            it is StreamLoadedEvent ||
            it is ErrorEvent && !it.isHandled ||
            it is ContentLoadRequestedEvent && it !== request
    }
    .takeUntil { it is StreamLoadedEvent }
    .cast(PlaybackEvent::class.java)
    .mergeWith(stop.take(1L))
    .asFlow()
    .transformWhile {
        when (it) {
            is ErrorEvent -> Result.failure<PlayerEvent>(PlaybackErrorException(it))
            is OnDestroy -> Result.failure<PlayerEvent>(ExitedBeforePlaybackException())
            is ContentLoadRequestedEvent -> Result.failure<PlayerEvent>(SwitchedBeforePlaybackException())
            is PlayerEvent -> Result.success(it)
            else -> return@transformWhile true
        }.let { result ->
            emit(result)
            // The flow ends on the first failure or on the loaded stream, so each request yields
            // at most one error, exit or switch outcome.
            !(result.isFailure || result.getOrNull() is StreamLoadedEvent)
        }
    }

private fun Observable<TimelineUpdatedEvent>.toDistinctFlow(): Flow<TimelineUpdatedEvent> {
    val subject = io.reactivex.subjects.BehaviorSubject.create<TimelineUpdatedEvent>()
    // The subscription starts at once, before the flow is collected, so updates sent in between
    // are delivered through the subject instead of lost.
    subscribe(subject)
    return subject
        .asFlow()
        .distinctUntilChanged { previous, next ->
            previous.updateKey() == next.updateKey()
        }
}

/**
 * Emits the first destroy event of the player lifecycle.
 */
fun PlayerEvents.lifecycleOnce(): Observable<OnDestroy> = lifecycleEventObservable
    .ofType(OnDestroy::class.java)
    .take(1L)

/**
 * Emits whichever comes first: the player being ready or being destroyed.
 */
fun PlayerEvents.firstPlaybackOrLifecycle(): Observable<PlaybackEvent> = Observable
    .merge<PlaybackEvent>(
        playbackStateEventsObservable
            .ofType(PlayerReadyEvent::class.java),
        lifecycleEventObservable
            .ofType(OnDestroy::class.java)
    ).take(1L)

/**
 * Transform form of [transformWithState] the plugins call by this name, as an extension or with the player events first.
 */
fun <T> PlayerEvents.transformPlayerFlow(
    scheduler: Scheduler,
    transform: suspend (FlowCollector<T>, ContentLoadRequestedEvent, Deferred<ResolutionState>, Flow<TimelineUpdatedEvent>) -> Unit
): Flow<T> = transformWithState(scheduler, transform)

@JvmName("transformPlayerFlowOf")
fun <T> transformPlayerFlow(
    playerEvents: PlayerEvents,
    scheduler: Scheduler,
    transform: suspend (FlowCollector<T>, ContentLoadRequestedEvent, Deferred<ResolutionState>, Flow<TimelineUpdatedEvent>) -> Unit
): Flow<T> = playerEvents.transformWithState(scheduler, transform)

/**
 * The first frame of the playback: the first playback start after the stream of [playbackFlow] loaded. Listening
 * starts at once, so a start right after the load is not missed; when the stream fails or the player stops first,
 * the wait is cancelled.
 */
private suspend fun awaitFirstFrame(
    events: Observable<PlayerEvent>,
    playbackFlow: Flow<Result<PlayerEvent>>,
    observeOnScheduler: Scheduler
): PlayheadEvent = coroutineScope {
    val firstFrame = async(start = CoroutineStart.UNDISPATCHED) {
        events.observeOn(observeOnScheduler)
            .ofType(PlayerEvent.PlaybackStartedEvent::class.java)
            .asFlow()
            .firstOrNull()
    }
    awaitStream(playbackFlow).getOrElse {
        firstFrame.cancel()
        throw CancellationException("No stream loaded before the first frame")
    }
    firstFrame.await() ?: throw CancellationException("Player stopped before the first frame")
}

/**
 * Timeline updates with the same timeline and content duration count as one.
 */
private fun TimelineUpdatedEvent.updateKey(): Any = timeline to contentDurationMs
