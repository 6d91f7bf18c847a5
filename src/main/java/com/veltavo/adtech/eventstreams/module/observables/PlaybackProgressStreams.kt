/*
 * Turns player and ad events into analytics actions for in-ad playback by running a state machine
 * over PlayerState next to a periodic progress heartbeat. progressEvents folds each input event
 * through transitionState with scan; every step yields the next state plus the actions that
 * transition emits, and those actions are concatenated in event order. The scanned states also
 * feed playbackEvents, which waits for the first event carrying ad fields. From then on, each
 * heartbeat tick pairs the latest state with the latest event and its ad fields to build a
 * PROGRESS playhead event. Reaching Stopped, which only an exit during an ad or an ad pod ending
 * can cause, ends both the state machine and the heartbeat.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.intervalObservable
import com.veltavo.adtech.common.extensions.toObservable
import com.veltavo.adtech.common.extensions.withLatestSecond
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.modules.events.AdBreakEvent.AdBreakPodEnded as AdPodEnded
import com.veltavo.adtech.core.modules.events.AdBreakEvent.AdBreakPodStarted as AdPodStarted
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEvent.AdEnded
import com.veltavo.adtech.core.modules.events.AdEvent.AdStarted
import com.veltavo.adtech.core.modules.events.AdPosition.InAd
import com.veltavo.adtech.core.modules.events.AdEventFields as AdState
import com.veltavo.adtech.core.modules.events.AdStreamEvent
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent as CoordinatorEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.BufferedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.BufferingEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.ExitEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PauseEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PlayEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.helpers.ContentEventMapper
import com.veltavo.adtech.eventstreams.schema.AdEvent as SchemaAdEvent
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.Observables

/**
 * One state-machine step: the state after an event, and the actions emitted for that event.
 */
internal typealias TransitionStep = Pair<PlayerState, Observable<out EventStreamAction>>

/**
 * Seed for scan, which emits it before any event, so the state stream starts as Initial and this
 * step contributes no actions.
 */
private val initialState: TransitionStep = Pair(PlayerState.Initial, Observable.empty())

/**
 * takeUntil(::isStopped) still passes the Stopped step itself, so its STOP or COMPLETE action is
 * emitted before the scan completes.
 */
internal fun progressEvents(
    inputEvents: Observable<BaseEvent>,
    progressHeartbeatStep: Duration,
    mapper: ContentEventMapper,
    schedulerProvider: SchedulerProvider
): Observable<EventStreamAction> = inputEvents.scan(
    initialState,
    { pair, event -> transitionState(pair.first, event, mapper) }
)
    .takeUntil(::isStopped)
    .run {
        // The heartbeat reads its states from this Stopped-bounded scan; ignoreElements drops
        // every input item, so only the input's termination reaches takeUntil, not its items.
        val playbackEvents =
            playbackEvents(inputEvents, map(::stateOf), progressHeartbeatStep, mapper, schedulerProvider)
                .takeUntil(inputEvents.ignoreElements().toObservable<Any>())
        // concatMap subscribes to a step's actions only after the previous step's actions finish,
        // so output keeps the order of the events that caused it.
        concatMap(::observableOf).mergeWith(playbackEvents)
    }

/**
 * Stopped is terminal: transitionState maps it to itself with no actions.
 */
private fun isStopped(pair: TransitionStep) = pair.first == PlayerState.Stopped
private fun stateOf(pair: TransitionStep) = pair.first
private fun observableOf(pair: TransitionStep) = pair.second

/**
 * Keeps only events that carry ad fields, unwrapped as (event, AdState) pairs; the unchecked cast
 * restores the pair type that ofType and the extractor erased. The pairs stream is then used
 * twice, once to start the heartbeat and once to feed it later pairs.
 */
@Suppress("UNCHECKED_CAST")
private fun playbackEvents(
    events: Observable<BaseEvent>,
    playerState: Observable<PlayerState>,
    progressHeartbeatStep: Duration,
    eventMapper: ContentEventMapper,
    schedulerProvider: SchedulerProvider
): Observable<EventStreamAction> =
    (events
        .filter { it is PlaybackEvent && it is CoordinatorEvent }
        .map { it.toAdStatePair() }
        .ofType(Optional.OptionalValue::class.java)
        .map(ResultValueExtractor) as Observable<Pair<BaseEvent, AdState>>)
        .run {
            // Only the first pair reaches flatMap, so a single heartbeat runs; that pair is passed
            // in to seed the heartbeat, because heartbeatObservable subscribes to the pairs again
            // after it was emitted.
            take(1)
                .flatMap {
                    heartbeatObservable(
                        progressHeartbeatStep,
                        schedulerProvider,
                        playerState,
                        this,
                        it
                    )
                }
                .takeUntil(playerState.ofType(PlayerState.Stopped::class.java))
        }
        .map { pair ->
            eventMapper.createProgressEvent(pair)
        }

// On every heartbeat tick (starting immediately) emits the latest player state with the latest event/ad pair.
private fun heartbeatObservable(
    progressHeartbeatStep: Duration,
    schedulerProvider: SchedulerProvider,
    stateEvents: Observable<PlayerState>,
    statePairs: Observable<Pair<BaseEvent, AdState>>,
    pair: Pair<BaseEvent, AdState>
): ObservableSource<Pair<PlayerState, Pair<BaseEvent, AdState>>> {
    val heartbeat = progressHeartbeatStep.intervalObservable(
        schedulerProvider.computation2()
    ).startWith(0L)

    // combineLatest emits only once both sources have a value; here the state stream gets one from
    // the scan seed and the pairs from startWith, so a sample exists from the first tick, and
    // later a state change or a new pair updates it.
    val playerStateOnHeartbeat =
        Observables.combineLatest(
            stateEvents,
            statePairs.startWith(pair)
        )

    return heartbeat.withLatestSecond(playerStateOnHeartbeat)
}

/**
 * Builds one PROGRESS playhead event from a heartbeat sample; dlvr is true in every state but
 * Playing, e.g. a tick while Paused or Seeking gives dlvr true. The casts need the sampled event
 * to be both a PlaybackEvent and a StreamEventInfo; the first holds through the filter in
 * playbackEvents.
 */
private fun ContentEventMapper.createProgressEvent(
    pair: Pair<PlayerState, Pair<BaseEvent, AdState>>
): EventStreamAction =
    pair.first.let { playerState ->
        pair.second.let { (baseEvent, adState) ->
            createPlayheadEvent(
                type = PlayheadEvent.Action.PROGRESS,
                event = baseEvent as CoordinatorEvent,
                timeStamp = (baseEvent as StreamEventInfo).timestamp,
                adPosition = adState,
                dlvr = playerState !is PlayerState.Playing
            )
        }
    }

/**
 * An AdEvent serves as its own AdState; an AdStreamEvent supplies its adPosition only when that is
 * an AdState; every other event gives null before toOptional.
 */
private fun BaseEvent.toAdStatePair() =
    when {
        this is AdEvent -> Pair(this, this)
        this is AdStreamEvent && this.adPosition is AdState ->
            Pair(this, this.adPosition as AdState)
        else -> null
    }.toOptional()

/**
 * The ad-exit check runs before the state dispatch; dlvr on STOP is false only when exiting from
 * Playing, e.g. an exit while Paused gives true.
 */
internal fun transitionState(
    state: PlayerState,
    event: BaseEvent,
    mapper: ContentEventMapper
): TransitionStep {
    // Exiting during an ad ends the stream whatever the current state is.
    if (event is ExitEvent && event.adPosition is InAd) {
        return Pair(
            PlayerState.Stopped,
            mapper.createPlayheadEvent(
                type = PlayheadEvent.Action.STOP,
                event = event,
                timeStamp = event.timestamp,
                adPosition = event.adPosition as AdState,
                dlvr = state !is PlayerState.Playing
            ).toObservable()
        )
    }

    // Initial is handled by playingTransition, Playing by pausedOrStoppedTransition, Paused by
    // pausedTransition and Seeking by bufferingTransition; Stopped absorbs every event with no
    // actions.
    return when (state) {
        is PlayerState.Initial -> playingTransition(event, mapper)
        is PlayerState.Playing -> pausedOrStoppedTransition(event, mapper)
        is PlayerState.Paused -> pausedTransition(event, mapper)
        is PlayerState.Stopped -> Pair(PlayerState.Stopped, Observable.empty())
        is PlayerState.Seeking -> bufferingTransition(event, mapper)
    }
}

/**
 * Handles Seeking: a BufferedEvent during an ad moves to Paused rather than Playing, so the
 * PAUSE_START emitted with BUFFER_START is closed only by a later PlayEvent. Traced:
 * BufferingEvent gives BUFFER_START, PAUSE_START and Seeking; BufferedEvent gives BUFFER_STOP and
 * Paused; PlayEvent gives PAUSE_STOP, RESUME and Playing.
 */
private fun bufferingTransition(event: BaseEvent, mapper: ContentEventMapper): TransitionStep =
    if (event is BufferedEvent && event.adPosition is InAd) {
        Pair(
            PlayerState.Paused,
            mapper.createPlayheadEvent(
                type = PlayheadEvent.Action.BUFFER_STOP,
                event = event,
                timeStamp = event.timestamp,
                adPosition = event.adPosition as AdState,
                dlvr = true
            ).toObservable()
        )
    } else {
        Pair(PlayerState.Seeking, Observable.empty())
    }

/**
 * Only a PlayEvent during an ad leaves Paused. It emits PAUSE_STOP and then RESUME, both with dlvr
 * false; every other event, an ad pod ending included, keeps Paused and emits nothing.
 */
private fun pausedTransition(
    event: BaseEvent,
    mapper: ContentEventMapper
): TransitionStep {
    if (event is PlayEvent && event.adPosition is InAd) {
        return Pair(
            PlayerState.Playing,
            Observable.just(
                mapper.createPlayheadEvent(
                    type = PlayheadEvent.Action.PAUSE_STOP,
                    event = event,
                    timeStamp = event.timestamp,
                    adPosition = event.adPosition as AdState,
                    dlvr = false
                ),
                mapper.createPlayheadEvent(
                    type = PlayheadEvent.Action.RESUME,
                    event = event,
                    timeStamp = event.timestamp,
                    adPosition = event.adPosition as AdState,
                    dlvr = false
                )
            )
        )
    }
    return Pair(PlayerState.Paused, Observable.empty())
}

/**
 * Handles Initial: until some event shows playback inside an ad, the state stays Initial and
 * nothing is emitted.
 */
private fun playingTransition(
    event: BaseEvent,
    mapper: ContentEventMapper
): TransitionStep {
    return when {
        event is AdPodStarted -> Pair(
            PlayerState.Playing,
            mapper.createAdBreakEventFromBreak(
                action = SchemaAdEvent.Action.START,
                event = event
            ).toObservable()
        )
        // A play inside an ad emits the ad break start before the playhead START, both built from
        // the same event.
        event is PlayEvent && event.adPosition is InAd ->
            Pair(
                PlayerState.Playing,
                Observable.just(
                    mapper.createAdBreakStart(
                        event as PlayerEvent,
                        event.adPosition as AdState
                    ) as EventStreamAction,
                    mapper.createPlayheadEvent(
                        type = PlayheadEvent.Action.START,
                        event = event,
                        timeStamp = event.timestamp,
                        adPosition = event.adPosition as AdState
                    )
                )
            )
        event is PlayerEvent && event is AdStreamEvent && event.adPosition is InAd -> {
            val adPosition = event.adPosition as? InAd
            // Joining an ad break that already started: emit its start, then handle the event as while playing.
            if (adPosition != null &&
                adPosition.adBreak.timeOffset < (event as StreamEventInfo).timestamp.streamPosition
            ) {
                // The event is then handled as if already Playing, and its actions follow break
                // start and START; e.g. break timeOffset 30 and a PauseEvent at stream position 45
                // give break start, START, PAUSE_START and the state Paused.
                val (state, observable) = pausedOrStoppedTransition(event, mapper)

                Pair(
                    state,
                    Observable.just(
                        mapper.createAdBreakStart(
                            event as PlayerEvent,
                            adPosition
                        ) as EventStreamAction,
                        mapper.createPlayheadEvent(
                            type = PlayheadEvent.Action.START,
                            event = event,
                            timeStamp = event.timestamp,
                            adPosition = adPosition
                        )
                    )
                        .concatWith(observable)
                )
            } else {
                // An event at or before the break offset, e.g. offset 45 and position 45, does not
                // count as joining, so the state stays Initial.
                Pair(PlayerState.Initial, Observable.empty())
            }
        }
        else -> Pair(PlayerState.Initial, Observable.empty())
    }
}

/**
 * Handles Playing. Every PlayerEvent is settled in the first branch, so the ad-pod and ad branches
 * below are reached only by events that are not PlayerEvents; player events outside an ad keep
 * Playing with no actions.
 */
private fun pausedOrStoppedTransition(
    event: BaseEvent,
    mapper: ContentEventMapper
): TransitionStep {
    return when {
        event is PlayerEvent ->
            ((event as? AdStreamEvent)?.adPosition as? InAd)?.let {
                // Pause emits PAUSE_START with dlvr true; buffering emits BUFFER_START with dlvr
                // false, then PAUSE_START with dlvr true, and moves to Seeking, where only a
                // BufferedEvent moves on.
                when (event) {
                    is PauseEvent -> Pair(
                        PlayerState.Paused,
                        mapper.createPlayheadEvent(
                            type = PlayheadEvent.Action.PAUSE_START,
                            event = event,
                            timeStamp = event.timestamp,
                            adPosition = it,
                            dlvr = true
                        ).toObservable()
                    )

                    is BufferingEvent -> Pair(
                        PlayerState.Seeking,
                        Observable.just(
                            mapper.createPlayheadEvent(
                                type = PlayheadEvent.Action.BUFFER_START,
                                event = event,
                                timeStamp = event.timestamp,
                                adPosition = it,
                                dlvr = false
                            ),
                            mapper.createPlayheadEvent(
                                type = PlayheadEvent.Action.PAUSE_START,
                                event = event,
                                timeStamp = event.timestamp,
                                adPosition = it,
                                dlvr = true
                            )
                        )
                    )
                    else -> Pair(PlayerState.Playing, Observable.empty<EventStreamAction>())
                }
            } ?: Pair(PlayerState.Playing, Observable.empty<EventStreamAction>())
        // The pod's end is terminal: after this COMPLETE, Stopped ends the scan in progressEvents
        // and the heartbeat in playbackEvents.
        event is AdPodEnded ->
            mapper.createAdBreakEventFromBreak(
                SchemaAdEvent.Action.COMPLETE,
                event
            ).toObservable()
                .let { Pair(PlayerState.Stopped, it) }
        // Single ads inside the pod emit START and COMPLETE without changing the state.
        event is AdStarted -> {
            mapper.createAdEventFromAd(
                PlayheadEvent.Action.START,
                event
            ).toObservable()
                .let { Pair(PlayerState.Playing, it) }
        }
        event is AdEnded -> mapper.createAdEventFromAd(
            PlayheadEvent.Action.COMPLETE,
            event
        ).toObservable()
            .let { Pair(PlayerState.Playing, it) }
        else -> Pair(PlayerState.Playing, Observable.empty())
    }
}
