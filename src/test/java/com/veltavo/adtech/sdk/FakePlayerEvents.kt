/*
 * A test double for the player's event interface: a test pushes events into the public
 * PublishSubjects, and the overridden observables hand those subjects to any component that
 * subscribes. Five streams are backed by subjects: all events, playback state, lifecycle, timeline
 * updates and active range changes. The rest are Observable.never(), so their subscribers get
 * neither items nor completion. PublishSubject keeps no history, so a component must subscribe
 * before the test calls send or onNext, or it misses the event.
 */
package com.veltavo.adtech.sdk

import com.veltavo.player.common.events.*
import com.veltavo.player.common.events.timelinemanager.TimelineManagerTimelineUpdatedEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The player's event streams as a test drives them: [send] publishes a player event on the state and all-events streams. */
class FakePlayerEvents : PlayerEvents {
    /**
     * Backs allEventsObservable. send also pushes here, so a subscriber to both this stream and
     * the state stream sees each player event twice, once on each.
     */
    val all = PublishSubject.create<PlaybackEvent>()
    val state = PublishSubject.create<PlayerEvent>()
    val lifecycle = PublishSubject.create<LifecycleEvent>()
    val timelines = PublishSubject.create<TimelineUpdatedEvent>()
    val ranges = PublishSubject.create<ActiveRangeChangeEvent>()

    /**
     * Publishes synchronously on the caller's thread, to all first and then to state. Lifecycle,
     * timeline and range events are not sent here and must be pushed on their own subjects.
     */
    fun send(event: PlayerEvent) {
        all.onNext(event)
        state.onNext(event)
    }

    override val allEventsObservable: Observable<PlaybackEvent> = all
    override val playbackStateEventsObservable: Observable<PlayerEvent> = state
    /**
     * Observable.never() neither emits nor completes, so a subscriber stays attached and receives
     * nothing. The same holds for every never() stream below.
     */
    override val playbackProgressObservable: Observable<PlaybackProgressEvent> = Observable.never()
    override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> = timelines
    override val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent> = Observable.never()
    override val scrubActionEventObservable: Observable<ScrubActionEvent> = Observable.never()
    override val lifecycleEventObservable: Observable<LifecycleEvent> = lifecycle
    override val uiEventObservable: Observable<UiEvent> = Observable.never()
    override val networkRequestEventObservable: Observable<LoadEvent> = Observable.never()
    override val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent> = Observable.never()
    override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> = Observable.never()
    override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> = Observable.never()
    override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2> = Observable.never()
    override val castSessionStateEventObservable: Observable<CastSessionStateEvent> = Observable.never()
    override val audioStateChangedObservable: Observable<AudioStateEvent> = Observable.never()
    override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> = Observable.never()
    override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> = Observable.never()
    override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> = Observable.never()
    override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> = Observable.never()
    override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> = Observable.never()
    override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> = ranges
    override val videoRendererEventObservable: Observable<VideoEvent> = Observable.never()
    override val audioRendererEventObservable: Observable<AudioRendererEvent> = Observable.never()
    override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> = Observable.never()
    override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> = Observable.never()
    override val mediaSessionEventObservable: Observable<PlaybackEvent> = Observable.never()
    override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> = Observable.never()
}
