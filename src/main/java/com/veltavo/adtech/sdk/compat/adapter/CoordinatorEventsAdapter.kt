/*
 * Turns the player's event bus, overlay ad clicks, playback-info timelines and seek requests into
 * one stream of coordinator events, opened by a StreamingSessionStarted built from the first
 * session metadata. Every source is split into windows that open on each
 * ContentLoadRequestedEvent. The four window streams are zipped per content load, and switchMap
 * drops the previous load's output when the next one starts. Within a window, the startup events
 * from combineEvents come first, then in-stream events from a use case picked by the resolved
 * stream type. Output goes into a shared subject until completeCoordinatorEvents disposes the
 * subscriptions and completes it; two more subscriptions only log.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorEvent
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.adtech.sdk.compat.PlayerErrorInfo
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer as AdToCoordinatorEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.AdEventTransformer.AdAction as PlayerAdapterEventUnprocessed
import com.veltavo.adtech.sdk.compat.adapter.PlayerEventMapper as PlayerAdapterEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.SdkEventCombiner as StreamEvents
import com.veltavo.adtech.sdk.compat.adapter.usecases.FirstFrameAdjuster as AdjustBufferIntervalPositionUseCase
import com.veltavo.adtech.sdk.compat.adapter.usecases.MapPlayerAdapterEventsUseCase
import com.veltavo.adtech.sdk.compat.adapter.usecases.PlayerEventMapper as PlayerAdapterEventMapper
import com.veltavo.adtech.sdk.compat.adapter.usecases.PlayerAdapterEventMapper as StreamStartupEvents
import com.veltavo.adtech.sdk.compat.services.modeToStreamType
import com.veltavo.adtech.sdk.compat.services.toAdtechEvent
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.PlaybackEvent as PlayerSdkEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamMode
import com.ralranex.adtech.ad.ui.event.AdActionEvent
import com.ralranex.adtech.ad.ui.event.AdUiEventAction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.UnicastSubject
import timber.log.Timber

/**
 * The constructor defaults build the startup combiner from the same mapper that the in-stream
 * factory closes over. The factory's flag is passed as resumeAfterSeek and is true only for
 * SIMULCAST or STARTOVER streams. All wiring happens in init, so events are consumed from
 * construction onward.
 */
class CoordinatorEventsAdapter internal constructor(
    eventBus: PlayerEvents,
    overlayEventBus: OverlayEventsProvider,
    sessionObservable: Observable<SessionMetadata>,
    playbackInfoTimelinesObservable: Observable<PlaybackInfoTimelines>,
    seekRequests: Observable<PlayerErrorInfo>,
    mapPlayerAdapterEventsUseCase: PlayerAdapterEventsUseCase = PlayerAdapterEventMapper(),
    private val observeStreamStartupEventsUseCase: StreamEvents = StreamStartupEvents(
        mapPlayerAdapterEventsUseCase,
        AdjustBufferIntervalPositionUseCase()
    ),
    observeInStreamEventsUseCase: (traceException: Boolean) -> AdToCoordinatorEventsUseCase = { traceException ->
        MapPlayerAdapterEventsUseCase(mapPlayerAdapterEventsUseCase, resumeAfterSeek = traceException)
    }
) : StreamEvents {

    // Holds the windowed pipeline and both logging subscriptions, so completeCoordinatorEvents can
    // dispose them together.
    private val disposables = CompositeDisposable()
    // This is a hot subject: a subscriber to coordinatorEvents misses items pushed before it
    // subscribed, apart from the session-start item that startWith gives each new subscriber.
    private val coordinatorEventsSubject = PublishSubject.create<CoordinatorEvent>()

    // Takes only the first SessionMetadata. If the source errors or completes empty, firstOrError
    // fails and SessionMetadata.DEFAULT is used instead, so a start event is still produced. Being
    // a Single, it subscribes to sessionObservable again for every subscriber of
    // coordinatorEvents.
    private val sessionMetadataSingle: Single<CoordinatorEvent.StreamingSessionStarted> = sessionObservable.firstOrError().doOnError {
        Timber.e("Could not retrieve SessionMetadata from client. Continuing with empty session.")
    }.onErrorReturnItem(
        SessionMetadata.DEFAULT
    ).map { CoordinatorEvent.StreamingSessionStarted(it) }.doOnSuccess {
        Timber.d(it.toString())
    }

    /**
     * Coordinator events, always starting with [CoordinatorEvent.StreamingSessionStarted].
     */
    val coordinatorEvents: Observable<CoordinatorEvent> = coordinatorEventsSubject.startWith(sessionMetadataSingle.toObservable())

    /**
     * This will directly pass the timed metadata events down the stream.
     */
    val timedMetadataLists: Observable<List<TimedMetadata>> = eventBus.timedMetadataEventObservable.map { timeMetadataEvent ->
        timeMetadataEvent.items.map { it.toAdtechEvent() }
    }

    init {
        // share lets the windowing and the ContentLoadRequestedEvent filter below use one upstream
        // subscription to the bus.
        val allEvents = eventBus.allEventsObservable.share()

        // Shared because it both opens and closes every window: each request closes the window
        // opened by the previous one. Events arriving before the first content-load request fall
        // into no window and are dropped.
        val sessionStartWindows = allEvents.ofType(PlayerEvent.ContentLoadRequestedEvent::class.java).share()

        /**
         * Match up all events to the most recent content-load requested event, breaking the windows for the next set
         * whenever a new content-load requested event comes in. This defines a new stream.
         */
        val windowedAllEvents = allEvents.window(sessionStartWindows) { sessionStartWindows }

        /**
         * Timelines and seek requests are windowed by the same content-load requests.
         */
        val playbackInfoTimelineWindows = playbackInfoTimelinesObservable.window(sessionStartWindows) { sessionStartWindows }
        val seekRequestWindows = seekRequests.window(sessionStartWindows) { sessionStartWindows }

        // We also need to match ad click events so we can unsubscribe from the resulting actions on stream changes
        val adClickWindows = overlayEventBus.overlayEventsObservable.ofType(AdActionEvent::class.java)
            .filter { it.action is AdUiEventAction }
            .window(sessionStartWindows) { sessionStartWindows }

        // Zip all windowed streams together and switchMap, dropping the previous stream's events
        // whenever a new set of windows arrives.
        Observable.zip(
            windowedAllEvents,
            playbackInfoTimelineWindows,
            seekRequestWindows,
            adClickWindows
        ) { events, timeline, seekRequests, adClick ->
            events.publish { sharedPerStreamEvents ->
                // In-stream events follow once the startup events have completed
                val inStreamEvents = UnicastSubject.create<CoordinatorEvent>()
                // Waits for the first PlaybackInfoResolutionEndEvent in this window, because the
                // in-stream use case can only be chosen once the stream type is known. take(1)
                // keeps a later resolution from starting a second in-stream pipeline for the same
                // load.
                sharedPerStreamEvents.ofType(PlayerEvent.PlaybackInfoResolutionEndEvent::class.java).take(1)
                    .flatMap { playbackInfoRes ->
                        val detectStreamMode = playbackInfoRes.playable?.getStreamMode(StreamInfo.Type.PRIMARY)

                        // A missing playable or mode yields null, which matches neither type and
                        // falls through to false. For example, a STARTOVER stream invokes the
                        // factory with true, so resumeAfterSeek is true, while a stream of any
                        // other type gets false.
                        val inStreamEventsUseCase = if (detectStreamMode?.modeToStreamType() != StreamType2.SIMULCAST &&
                            detectStreamMode?.modeToStreamType() != StreamType2.STARTOVER
                        ) {
                            observeInStreamEventsUseCase.invoke(false)
                        } else {
                            observeInStreamEventsUseCase.invoke(true)
                        }
                        // Player, seek and ad-click events of this window are wrapped into one
                        // AdAction stream for the chosen use case. The shared player events are
                        // subscribed here, inside flatMap, only after the resolution event, so
                        // player events emitted before it never reach this branch.
                        Observable.merge(
                            sharedPerStreamEvents.map { PlayerAdapterEventUnprocessed.PlaybackAction(it) },
                            seekRequests.map { PlayerAdapterEventUnprocessed.SeekRequestAction(it) },
                            adClick.map { PlayerAdapterEventUnprocessed.AdClickAction }
                        ).let(inStreamEventsUseCase::observeEvents)
                    }
                    .subscribe(inStreamEvents)
                // In-stream events are subscribed eagerly into the subject, but they are emitted
                // only after the startup events complete. Anything the subject receives before
                // then is buffered until the concat subscription.
                sharedPerStreamEvents.combineEvents(timeline).concatWith(inStreamEvents)
            }
        }.switchMap { stream ->
            stream
        }.doOnNext {
            Timber.d(it.toString())
        }.subscribe(
            coordinatorEventsSubject::onNext,
            coordinatorEventsSubject::onError,
            coordinatorEventsSubject::onComplete
        ).addTo(disposables)

        // This logging-only subscription subscribes to the bus again instead of using allEvents.
        // Each branch prints the position through Instant2 and TimeUtils; seek starts add start
        // and target, and playhead updates add where the seek ended.
        eventBus.allEventsObservable.subscribe { event ->
            if (event is PlayerEvent) {
                when {
                    event is PlayerEvent.SeekStartEvent -> Timber.tag("PlayerSdkEvent").d(
                        "${event.javaClass.simpleName} @ ${Instant2(event.playhead.streamPlayheadMs)} <> ${
                            TimeUtils(event.playhead.pdtData)
                        } | seekStart = ${Instant2(event.seekStartPlayhead.streamPlayheadMs)} seekEnd = ${Instant2(event.seekEndPositionMs)}"
                    )

                    event is PlayerEvent.PlayheadUpdatedEvent -> Timber.tag("PlayerSdkEvent").d(
                        "${event.javaClass.simpleName} @ ${Instant2(event.playhead.streamPlayheadMs)} <> ${
                            TimeUtils(event.playhead.pdtData)
                        } | seekEnd = ${Instant2(event.seekEndPlayhead.streamPlayheadMs)}"
                    )

                    else -> Timber.tag("PlayerSdkEvent").d(
                        "${event.javaClass.simpleName} @ ${Instant2(event.playhead.streamPlayheadMs)} <> ${
                            TimeUtils(event.playhead.pdtData)
                        } "
                    )
                }
            } else if (event is PlaybackProgressEvent) {
                Timber.tag("PlayerSdkEvent").d(
                    "${event.javaClass.simpleName} @ ${Instant2(event.playhead.streamPlayheadMs)} <> ${
                        TimeUtils(event.playhead.pdtData)
                    }"
                )
            } else if (event is TimelineUpdatedEvent) {
                Timber.tag("PlayerSdkEvent").d(event.javaClass.simpleName)
            } else if (event is ActiveRangeChangeEvent) {
                Timber.tag("PlayerSdkEvent").d(
                    "${event.javaClass.simpleName} ${event.range.javaClass.simpleName} " +
                        "(t:${event.range.startTime},d:${event.range.duration})  " +
                        "atRangeStart = ${event.isAtRangeStart}"
                )
            } else if (event is CastSessionStateEvent) {
                Timber.tag("PlayerSdkEvent").d("CastSessionStateEvent: ${event.javaClass.simpleName}")
            }
        }.addTo(disposables)

        eventBus.timedMetadataEventObservable.subscribe { timedMetadataEvent ->
            Timber.tag("PlayerSdkEvent").d(
                "${timedMetadataEvent.javaClass.simpleName} ${timedMetadataEvent.items.joinToString(",") { it.type }}"
            )
        }.addTo(disposables)
    }

    // Delegates to the injected StreamEvents implementation. The with block brings its extension
    // combineEvents into scope, and the explicit this@combineEvents receiver keeps the call from
    // resolving back to this override.
    override fun Observable<PlayerSdkEvent>.combineEvents(
        playbackInfoTimelinesObservable: Observable<PlaybackInfoTimelines>
    ): Observable<CoordinatorEvent> = with(observeStreamStartupEventsUseCase) {
        this@combineEvents.combineEvents(playbackInfoTimelinesObservable)
    }

    // Disposes the upstream subscription into the subject and the logging disposables, then
    // completes the subject.
    fun completeCoordinatorEvents() {
        // Disposing first stops the pipeline from forwarding further items or a terminal event
        // into the subject before it is completed, so nothing reaches subscribers after
        // onComplete.
        disposables.dispose()
        coordinatorEventsSubject.onComplete()
    }
}

/** Where the seek started. */
private val PlayerEvent.SeekStartEvent.seekStartPlayhead get() = currentPlayheadData

/** Where the seek goes. */
private val PlayerEvent.SeekStartEvent.seekEndPositionMs get() = intendedSeekPosition

/** Where the playhead settled. */
private val PlayerEvent.PlayheadUpdatedEvent.seekEndPlayhead get() = currentPlayheadData

private val ActiveRangeChangeEvent.isAtRangeStart get() = atRangeStart

/**
 * Gives the PlaybackProgressEvent logging branch the same playhead name that the PlayerEvent
 * branches use.
 */
private val PlaybackProgressEvent.playhead get() = playheadData
