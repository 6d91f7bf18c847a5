/*
 * Routes player and cast events into one Rx stream per event type and also passes every published
 * event to reporting. Events enter through publish, either from callers or from the cast sender's
 * streams, which init converts to common event types first. Publish chooses a subject by event
 * type and emits to the all-events stream before the typed one. A forwardingEnabled flag, switched
 * by certain PlayerEvents, holds back many types while it is off. Dispose completes every subject
 * and drops the cast subscriptions; an OnDestroy lifecycle event also triggers it, and publish
 * ignores all input afterwards.
 */
package com.veltavo.player.events

import com.veltavo.player.cast.CastAvailableAudioTracksChangeEvent
import com.veltavo.player.cast.CastAvailableTextTracksChangeEvent
import com.veltavo.player.cast.CastRemotePlayerEvent
import com.veltavo.player.cast.CastSelectedAudioTrackChangeEvent
import com.veltavo.player.cast.CastSelectedTextTrackChangeEvent
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.cast.SessionStateEvent
import com.veltavo.player.cast.toAvailableAudioTracksChangeEvent
import com.veltavo.player.cast.toAvailableTextTracksChangeEvent
import com.veltavo.player.cast.toPlaybackStateEvent
import com.veltavo.player.cast.toSelectedAudioTrackChangeEvent
import com.veltavo.player.cast.toSelectedTextTrackChangeEvent
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.AudioStateEvent
import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.CastRemotePlayerEvent2
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.ContentDurationUpdatedEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.HeadlessModeChangeEvent
import com.veltavo.player.common.events.HostPlayerContainerSizeChangedEvent
import com.veltavo.player.common.events.ImageTracksUpdatedEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.events.MediaSessionEvent
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEventListener
import com.veltavo.player.common.events.PlayerVideoViewSizeChangedEvent
import com.veltavo.player.common.events.ScrubActionEvent
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.events.TimedMetadataBatchEvent
import com.veltavo.player.common.events.TimedMetadataReceivedEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.common.events.VideoEvent
import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import com.veltavo.player.common.events.timelinemanager.TimelineManagerTimelineUpdatedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.reporting.ReportingDispatcher
import com.veltavo.player.reporting.model.PlaybackEventReportData

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Serves as event bus, UI listener and channel at once. The cast sender is read only by init and
 * is not kept as a property.
 */
class CastPlayerEventRouter(castSenderController: RemotePlayer) : PlayerEventBus,
    PlayerEventListener, PlayerEventChannel {

    /**
     * Holds the subscriptions to the cast sender streams made in init; only dispose releases them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Latest metadata from a PlayerSizeChangedEvent. Its downloadId goes with every report, and
     * stays null until the first such event arrives.
     */
    private var contentMetadata: ContentMetadata? = null

    /**
     * Gate read by emitIfForwardingEnabled. It starts false, so gated events published before the
     * first PlaybackInfoResolutionEndEvent reach no subject, though they are still reported.
     */
    private var forwardingEnabled = false
    /**
     * Set as the last step of dispose and checked by publish, onEvent and handle; nothing resets
     * it.
     */
    private var disposed = false

    private fun isNotDisposed() = !disposed

    /**
     * Single entry for every event, including the converted cast events from init and UI events
     * from onEvent. Each call that passes the disposed check reaches the reporting dispatch at the
     * end, whether or not any subject emitted.
     */
    override fun publish(event: PlaybackEvent) {
        if (isNotDisposed()) {
            // Each branch uses either emit, which always delivers, or emitIfForwardingEnabled. A
            // type that matches no branch reaches no subject but is still reported below.
            when (event) {
                is PlayerEvent -> {
                    // The flag changes here happen before publishPlaybackState, so the event that
                    // changes the flag is judged by its new value.
                    when (event) {
                        is PlayerEvent.PlayerSizeChangedEvent -> {
                            // Stored before the report below, so this event's own report already
                            // carries the new downloadId.
                            contentMetadata = event.contentMetadata
                        }
                        is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                            // Opens the forwarding window. This event type is not in the gated
                            // list of publishPlaybackState, so it is emitted whatever the flag
                            // was.
                            forwardingEnabled = true
                        }
                        is PlayerEvent.PlayerReadyEvent,
                        is PlayerEvent.PlaybackInterruptedEvent -> {
                            // Close the window. Neither type is in the gated list, so both are
                            // still emitted themselves unless deduplicated.
                            forwardingEnabled = false
                        }
                        else -> Unit
                    }
                    // Every PlayerEvent takes this path, whichever inner branch matched.
                    publishPlaybackState(event)
                }
                is VideoEvent -> {
                    // Renderer, progress, track list, image track, timed metadata, range, duration
                    // and load events go through emitIfForwardingEnabled. Track selections,
                    // timeline, lifecycle, cast, UI and view events use emit and are always
                    // delivered.
                    emitIfForwardingEnabled(videoRendererSubject, event)
                }
                is AudioRendererEvent -> {
                    emitIfForwardingEnabled(audioRendererSubject, event)
                }
                is PlaybackProgressEvent -> {
                    emitIfForwardingEnabled(playbackProgressSubject, event)
                }
                is AvailableAudioTracksChangeEvent -> {
                    emitIfForwardingEnabled(availableAudioTracksSubject, event)
                }
                is SelectedAudioTrackChangeEvent -> {
                    emit(selectedAudioTrackSubject, event)
                }
                is SelectedTextTrackChangeEvent -> {
                    emit(selectedTextTrackSubject, event)
                }
                is AvailableTextTracksChangeEvent -> {
                    emitIfForwardingEnabled(availableTextTracksSubject, event)
                }
                is ImageTracksUpdatedEvent -> {
                    emitIfForwardingEnabled(contentEventsSubject, event)
                }
                is TimelineUpdatedEvent -> {
                    emit(timelineUpdateSubject, event)
                }
                is TimelineManagerTimelineUpdatedEvent -> {
                    emit(timelineManagerSubject, event)
                }
                is LifecycleEvent -> {
                    emit(lifecycleSubject, event)
                    // Lifecycle subscribers see OnDestroy before dispose completes the subjects.
                    // The report below still runs for this event because the disposed check was
                    // passed on entry.
                    if (event is LifecycleEvent.OnDestroy) {
                        dispose()
                    }
                }
                is CastSessionStateEvent -> {
                    emit(castSessionStateSubject, event)
                }
                is CastRemotePlayerEvent2 -> {
                    emit(castRemotePlayerSubject, event)
                }
                is ScrubActionEvent -> {
                    emit(scrubActionSubject, event)
                }
                is UiEvent -> {
                    emit(uiEventSubject, event)
                }
                is TimedMetadataBatchEvent -> {
                    emitIfForwardingEnabled(timedMetadataSubject, event)
                }
                is ActiveRangeChangeEvent -> {
                    emitIfForwardingEnabled(activeRangeSubject, event)
                }
                is PlayerVideoViewSizeChangedEvent -> {
                    emit(playerVideoViewSizeSubject, event)
                }
                is MediaSessionEvent -> {
                    emit(mediaSessionSubject, event)
                }
                is PIPStateChangedEvent -> {
                    emit(pipStateSubject, event)
                }
                is ContentDurationUpdatedEvent -> {
                    emitIfForwardingEnabled(contentDurationSubject, event)
                }
                is HeadlessModeChangeEvent -> {
                    emit(headlessModeSubject, event)
                }
                is PlayerConfigChangeEvent -> {
                    emit(viewEventSubject, event)
                }
                is LoadEvent -> {
                    emitIfForwardingEnabled(networkRequestSubject, event)
                }
                is VideoResizeModeChangedEvent -> {
                    emit(videoResizeModeSubject, event)
                }
                is AudioStateEvent -> {
                    emit(audioStateChangedSubject, event)
                }
                is DrmConfigurationChangedEvent -> {
                    emit(drmConfigurationSubject, event)
                }
                is HostPlayerContainerSizeChangedEvent -> {
                    emit(playerStateSubject, event)
                }
                is TimedMetadataReceivedEvent -> {
                    emitIfForwardingEnabled(playerControlSubject, event)
                }
                else -> Unit
            }

            // pass event to reporting module
            ReportingDispatcher.dispatch(PlaybackEventReportData(event, contentMetadata?.downloadId))
        }
    }

    /**
     * Filters the state stream by comparing classes with the last value it emitted, not the last
     * value received. Example: PlayheadUpdatedEvent emitted, then a second PlayheadUpdatedEvent
     * arrives, so the second is dropped. Two ErrorEvents in a row are both emitted.
     */
    private fun publishPlaybackState(event: PlayerEvent) {
        // a state of the same type as the current one is dropped, errors are always passed on
        if (event !is PlayerEvent.ErrorEvent && playbackStateSubject.value?.javaClass == event.javaClass) {
            return
        }
        // The eight listed types reach the state stream only while forwarding is on; all other
        // PlayerEvents are emitted whenever they survive the class check. Example:
        // PlaybackStartedEvent with the flag off is dropped and not stored, so a later
        // PlaybackStartedEvent, once forwarding is on, is not treated as a repeat.
        if (event !is PlayerEvent.PlaybackEndedEvent && event !is PlayerEvent.PlaybackResumedEvent && event !is PlayerEvent.PlayerReleasedEvent && event !is PlayerEvent.SeekStartEvent && event !is PlayerEvent.PlayheadUpdatedEvent && event !is PlayerEvent.StreamLoadedEvent && event !is PlayerEvent.PlaybackCompletedEvent && event !is PlayerEvent.PlaybackStartedEvent) {
            emit(playbackStateSubject, event)
        } else {
            emitIfForwardingEnabled(playbackStateSubject, event)
        }
    }

    /**
     * The all-events stream is fed first, so its subscribers see an event before the typed
     * subscribers do. Every subject in publish goes through here except the overlay subject.
     */
    private fun <T: PlaybackEvent> emit(subject: Subject<T>, value: T) {
        allEventsSubject.onNext(value)
        subject.onNext(value)
    }

    /**
     * Dropped events are not buffered. Once forwarding turns on again they are gone for good, and
     * only later events flow.
     */
    private fun <T: PlaybackEvent> emitIfForwardingEnabled(subject: Subject<T>, value: T) {
        if (forwardingEnabled) {
            emit(subject, value)
        }
    }

    /**
     * A PublishSubject, so subscribers only receive events emitted after they subscribe; nothing
     * is replayed.
     */
    private val allEventsSubject: Subject<PlaybackEvent> = PublishSubject.create<PlaybackEvent>()

    /**
     * hide() hands out a plain Observable, so consumers cannot cast it back to a Subject and push
     * events into it.
     */
    override val allEventsObservable: Observable<PlaybackEvent> =
        allEventsSubject.hide()

    /**
     * BehaviorSubjects such as this one replay their latest value to each new subscriber, so late
     * listeners get the current track list at once.
     */
    private val availableAudioTracksSubject: Subject<AvailableAudioTracksChangeEvent> = BehaviorSubject.create<AvailableAudioTracksChangeEvent>()

    override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> =
        availableAudioTracksSubject.hide()

    private val availableTextTracksSubject: Subject<AvailableTextTracksChangeEvent> = BehaviorSubject.create<AvailableTextTracksChangeEvent>()

    override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> =
        availableTextTracksSubject.hide()

    private val contentEventsSubject: Subject<ImageTracksUpdatedEvent> = BehaviorSubject.create<ImageTracksUpdatedEvent>()

    private val contentEventsObservable: Observable<ImageTracksUpdatedEvent> =
        contentEventsSubject.hide()

    private val selectedTextTrackSubject: Subject<SelectedTextTrackChangeEvent> = BehaviorSubject.create<SelectedTextTrackChangeEvent>()

    override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> =
        selectedTextTrackSubject.hide()

    private val selectedAudioTrackSubject: Subject<SelectedAudioTrackChangeEvent> = BehaviorSubject.create<SelectedAudioTrackChangeEvent>()

    override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> =
        selectedAudioTrackSubject.hide()

    /**
     * Declared as BehaviorSubject rather than Subject because publishPlaybackState reads its
     * current value for the class comparison.
     */
    private val playbackStateSubject: BehaviorSubject<PlayerEvent> = BehaviorSubject.create<PlayerEvent>()

    override val playbackStateEventsObservable: Observable<PlayerEvent> =
        playbackStateSubject.hide()

    private val videoRendererSubject: Subject<VideoEvent> = BehaviorSubject.create<VideoEvent>()

    override val videoRendererEventObservable: Observable<VideoEvent> =
        videoRendererSubject.hide()

    private val audioRendererSubject: Subject<AudioRendererEvent> = BehaviorSubject.create<AudioRendererEvent>()

    override val audioRendererEventObservable: Observable<AudioRendererEvent> =
        audioRendererSubject.hide()

    /**
     * A PublishSubject, so progress ticks are not replayed to late subscribers, unlike the
     * BehaviorSubject streams above.
     */
    private val playbackProgressSubject: Subject<PlaybackProgressEvent> = PublishSubject.create<PlaybackProgressEvent>()

    override val playbackProgressObservable: Observable<PlaybackProgressEvent> =
        playbackProgressSubject.hide()

    private val timelineUpdateSubject: Subject<TimelineUpdatedEvent> = PublishSubject.create<TimelineUpdatedEvent>()

    override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> =
        timelineUpdateSubject.hide()

    private val timelineManagerSubject: Subject<TimelineManagerTimelineUpdatedEvent> = PublishSubject.create<TimelineManagerTimelineUpdatedEvent>()

    override val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent> =
        timelineManagerSubject.hide()

    private val activeRangeSubject: Subject<ActiveRangeChangeEvent> = PublishSubject.create<ActiveRangeChangeEvent>()

    override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> =
        activeRangeSubject.hide()

    private val lifecycleSubject: Subject<LifecycleEvent> = PublishSubject.create<LifecycleEvent>()

    override val lifecycleEventObservable: Observable<LifecycleEvent> =
        lifecycleSubject.hide()

    private val castSessionStateSubject: Subject<CastSessionStateEvent> = BehaviorSubject.create<CastSessionStateEvent>()

    override val castSessionStateEventObservable: Observable<CastSessionStateEvent> =
        castSessionStateSubject.hide()

    private val castRemotePlayerSubject: Subject<CastRemotePlayerEvent2> = BehaviorSubject.create<CastRemotePlayerEvent2>()

    override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2> =
        castRemotePlayerSubject.hide()

    private val scrubActionSubject: Subject<ScrubActionEvent> = BehaviorSubject.create<ScrubActionEvent>()

    override val scrubActionEventObservable: Observable<ScrubActionEvent> =
        scrubActionSubject.hide()

    private val uiEventSubject: Subject<UiEvent> = BehaviorSubject.create<UiEvent>()

    override val uiEventObservable: Observable<UiEvent> =
        uiEventSubject.hide()

    /**
     * Fed only by handle, never by publish, so overlay events skip the all-events stream, the
     * forwarding gate and reporting.
     */
    private val overlayEventsSubject: Subject<SenderOverlayEvent> = BehaviorSubject.create<SenderOverlayEvent>()

    override val overlayEventsObservable: Observable<SenderOverlayEvent> =
        overlayEventsSubject.hide()

    private val timedMetadataSubject: Subject<TimedMetadataBatchEvent> = PublishSubject.create<TimedMetadataBatchEvent>()

    override val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent> =
        timedMetadataSubject.hide()

    /**
     * Receives TimedMetadataReceivedEvent from publish, gated by forwarding.
     */
    private val playerControlSubject: Subject<TimedMetadataReceivedEvent> = PublishSubject.create<TimedMetadataReceivedEvent>()

    private val playerControlEventObservable: Observable<TimedMetadataReceivedEvent> =
        playerControlSubject.hide()

    private val playerVideoViewSizeSubject: Subject<PlayerVideoViewSizeChangedEvent> = BehaviorSubject.create<PlayerVideoViewSizeChangedEvent>()
    override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> =
        playerVideoViewSizeSubject.hide()

    /**
     * Typed as PlaybackEvent, so it accepts any event type that publish routes here.
     */
    private val mediaSessionSubject: Subject<PlaybackEvent> = PublishSubject.create<PlaybackEvent>()

    override val mediaSessionEventObservable: Observable<PlaybackEvent> =
        mediaSessionSubject.hide()

    private val pipStateSubject: Subject<PIPStateChangedEvent> = PublishSubject.create<PIPStateChangedEvent>()

    override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> =
        pipStateSubject.hide()

    private val contentDurationSubject: Subject<ContentDurationUpdatedEvent> = PublishSubject.create<ContentDurationUpdatedEvent>()

    override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> =
        contentDurationSubject.hide()

    private val headlessModeSubject: Subject<HeadlessModeChangeEvent> = PublishSubject.create<HeadlessModeChangeEvent>()

    override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> =
        headlessModeSubject.hide()

    /**
     * A BehaviorSubject, so the most recent config change is replayed to new subscribers.
     */
    private val viewEventSubject: Subject<PlayerConfigChangeEvent> = BehaviorSubject.create<PlayerConfigChangeEvent>()

    private val viewEvents: Observable<PlayerConfigChangeEvent> =
        viewEventSubject.hide()

    private val networkRequestSubject: Subject<LoadEvent> = PublishSubject.create<LoadEvent>()

    override val networkRequestEventObservable: Observable<LoadEvent> =
        networkRequestSubject.hide()

    private val videoResizeModeSubject: Subject<VideoResizeModeChangedEvent> = PublishSubject.create<VideoResizeModeChangedEvent>()

    override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> =
        videoResizeModeSubject.hide()

    private val audioStateChangedSubject: Subject<AudioStateEvent> = PublishSubject.create<AudioStateEvent>()

    override val audioStateChangedObservable: Observable<AudioStateEvent> =
        audioStateChangedSubject.hide()

    private val drmConfigurationSubject: Subject<DrmConfigurationChangedEvent> = PublishSubject.create<DrmConfigurationChangedEvent>()

    override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> =
        drmConfigurationSubject.hide()

    private val playerStateSubject: Subject<HostPlayerContainerSizeChangedEvent> = PublishSubject.create<HostPlayerContainerSizeChangedEvent>()

    private val playerState: Observable<HostPlayerContainerSizeChangedEvent> =
        playerStateSubject.hide()

    /**
     * Sends onComplete to all subscribers of every subject. Once a subject has completed, RxJava
     * ignores further onNext on it. A completed BehaviorSubject also stops replaying its last
     * value, so late subscribers receive only the completion.
     */
    private fun completeAllSubjects() {
        allEventsSubject.onComplete()
        timelineManagerSubject.onComplete()
        drmConfigurationSubject.onComplete()
        playerStateSubject.onComplete()
        availableAudioTracksSubject.onComplete()
        availableTextTracksSubject.onComplete()
        contentEventsSubject.onComplete()
        selectedTextTrackSubject.onComplete()
        selectedAudioTrackSubject.onComplete()
        playbackStateSubject.onComplete()
        videoRendererSubject.onComplete()
        audioRendererSubject.onComplete()
        playbackProgressSubject.onComplete()
        timelineUpdateSubject.onComplete()
        activeRangeSubject.onComplete()
        lifecycleSubject.onComplete()
        castSessionStateSubject.onComplete()
        castRemotePlayerSubject.onComplete()
        scrubActionSubject.onComplete()
        uiEventSubject.onComplete()
        overlayEventsSubject.onComplete()
        timedMetadataSubject.onComplete()
        playerVideoViewSizeSubject.onComplete()
        mediaSessionSubject.onComplete()
        pipStateSubject.onComplete()
        contentDurationSubject.onComplete()
        headlessModeSubject.onComplete()
        videoResizeModeSubject.onComplete()
        viewEventSubject.onComplete()
        networkRequestSubject.onComplete()
        audioStateChangedSubject.onComplete()
        playerControlSubject.onComplete()
    }

    /**
     * Runs after all subject fields, because Kotlin runs property initializers and init blocks in
     * textual order. If a cast source emits during subscribe, publish then finds every subject
     * already built.
     */
    init {
        //CastSenderController managed subjects
        castSenderController.castEvents.sessionStateObservable
                .map(this::toCastSessionState)
                .subscribe(this::publish).addTo(disposables)

        // Each converted remote player event is published, so whatever type the conversion yields
        // follows that type's routing, gating and dedup rules.
        castSenderController.castEvents.castRemotePlayerEventObservable
                .subscribe(this::onRemotePlayerEvent).addTo(disposables)

        castSenderController.castEvents.castAvailableAudioTracksObservable
                .subscribe(this::onAvailableAudioTracksChanged).addTo(disposables)

        castSenderController.castEvents.castSelectedAudioTrackObservable
                .subscribe(this::onSelectedAudioTrackChanged).addTo(disposables)

        castSenderController.castEvents.castAvailableTextTracksObservable
                .subscribe(this::onAvailableTextTracksChanged).addTo(disposables)

        castSenderController.castEvents.castSelectedTextTrackObservable
                .subscribe(this::onSelectedTextTrackChanged).addTo(disposables)
    }

    /**
     * Subjects complete first, so subscribers get onComplete before the upstream cast
     * subscriptions are cut. The flag is set last. A second call completes already completed
     * subjects and disposes an already disposed CompositeDisposable, and both are no-ops in
     * RxJava.
     */
    fun dispose() {
        completeAllSubjects()
        disposables.dispose()
        disposed = true
    }

    /**
     * UI events are routed through publish, so they also reach the all-events stream and
     * reporting. The uiEventSubject branch uses emit, so they are never held back by the
     * forwarding flag.
     */
    override fun onEvent(event: UiEvent) {
        if (isNotDisposed()) {
            publish(event)
        }
    }

    /**
     * Writes to the overlay subject directly and bypasses publish entirely.
     */
    override fun handle(event: SenderOverlayEvent) {
        if (isNotDisposed()) {
            overlayEventsSubject.onNext(event)
        }
    }

    /**
     * This handler and the four track handlers below only convert an event and republish it. They
     * run for as long as the subscriptions in init stay alive.
     */
    private fun onRemotePlayerEvent(event: CastRemotePlayerEvent) {
        publish(event.toPlaybackStateEvent())
    }

    private fun onAvailableAudioTracksChanged(event: CastAvailableAudioTracksChangeEvent) {
        publish(event.toAvailableAudioTracksChangeEvent())
    }

    private fun onSelectedAudioTrackChanged(event: CastSelectedAudioTrackChangeEvent) {
        publish(event.toSelectedAudioTrackChangeEvent())
    }

    private fun onAvailableTextTracksChanged(event: CastAvailableTextTracksChangeEvent) {
        publish(event.toAvailableTextTracksChangeEvent())
    }

    private fun onSelectedTextTrackChanged(event: CastSelectedTextTrackChangeEvent) {
        publish(event.toSelectedTextTrackChangeEvent())
    }

    /**
     * The when is used as an expression without an else branch, so SessionStateEvent must be a
     * sealed type. Adding a subtype there stops this from compiling until a branch is added here.
     */
    private fun toCastSessionState(event: SessionStateEvent): CastSessionStateEvent = when (event) {
        is SessionStateEvent.Connecting -> CastSessionStateEvent.CastSessionStartedEvent()
        is SessionStateEvent.Connected -> CastSessionStateEvent.CastSessionStartingEvent()
        is SessionStateEvent.NoDevicesAvailable -> CastSessionStateEvent.CastSessionEndingEvent()
        is SessionStateEvent.NotConnected -> CastSessionStateEvent.CastSessionEndedEvent()
    }
}
