/*
 * Gives player and overlay code a complete set of event streams that never emit. Each stream is a
 * read-only view of its own private RxJava subject, created when the object is built. The subject
 * is built first, and then hide() wraps it so callers get only an Observable and cannot reach
 * onNext. No field is reassigned after construction, so calls can come in any order. A consumer
 * may subscribe to any stream at any time and gets the same stored Observable on every read.
 */
package com.veltavo.player.castsender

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
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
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

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Event bus stub: the subjects are private and never fed, so the exposed streams never emit.
 */
internal class StubPlayerEventBus : PlayerEvents, OverlayEventsProvider {
    /**
     * BehaviorSubject.create() starts with no value, so a new subscriber gets nothing replayed.
     * createDefault(...) would instead hand every subscriber an initial event at once, and
     * consumers of this stream would then see a value on subscribe.
     */
    private val playbackStateEventSubject: BehaviorSubject<PlayerEvent> = BehaviorSubject.create()
    /**
     * hide() returns a wrapper, so a consumer cannot cast it back to a Subject and push events.
     * The property is set once in the initializer, so every read returns the same instance and
     * every subscription lands on the same subject.
     */
    override val playbackStateEventsObservable: Observable<PlayerEvent> = playbackStateEventSubject.hide()

    private val videoRendererEventSubject: BehaviorSubject<VideoEvent> = BehaviorSubject.create()
    override val videoRendererEventObservable: Observable<VideoEvent> = videoRendererEventSubject.hide()

    private val audioRendererEventSubject: BehaviorSubject<AudioRendererEvent> = BehaviorSubject.create()
    override val audioRendererEventObservable: Observable<AudioRendererEvent> = audioRendererEventSubject.hide()

    /**
     * This subject is built with PublishSubject.create() rather than BehaviorSubject.create(), as are several below. Any difference
     * between the two subject types only shows up once events are pushed, which this bus never
     * does.
     */
    private val playbackProgressSubject: PublishSubject<PlaybackProgressEvent> = PublishSubject.create()
    override val playbackProgressObservable: Observable<PlaybackProgressEvent> = playbackProgressSubject.hide()

    private val availableAudioTracksSubject: BehaviorSubject<AvailableAudioTracksChangeEvent> = BehaviorSubject.create()
    override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> = availableAudioTracksSubject.hide()

    private val availableTextTracksSubject: BehaviorSubject<AvailableTextTracksChangeEvent> = BehaviorSubject.create()
    override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> = availableTextTracksSubject.hide()

    private val imageTracksUpdatedSubject: BehaviorSubject<ImageTracksUpdatedEvent> = BehaviorSubject.create()
    private val imageTracksUpdatedObservable: Observable<ImageTracksUpdatedEvent> = imageTracksUpdatedSubject.hide()

    private val selectedTextTrackChangeSubject: BehaviorSubject<SelectedTextTrackChangeEvent> = BehaviorSubject.create()
    override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> = selectedTextTrackChangeSubject.hide()

    private val selectedAudioTrackChangeSubject: BehaviorSubject<SelectedAudioTrackChangeEvent> = BehaviorSubject.create()
    override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> = selectedAudioTrackChangeSubject.hide()

    private val timelineUpdateSubject: PublishSubject<TimelineUpdatedEvent> = PublishSubject.create()
    /**
     * distinctUntilChanged() sits before hide(), so it drops any event that equals (by equals())
     * the one just before it. Its last-seen value is kept per subscriber, and each subscriber
     * compares against what it alone received. For example, updates A, A, B would reach a
     * subscriber as A, B. This is the only stream in the class with an operator between the
     * subject and hide().
     */
    override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> = timelineUpdateSubject.distinctUntilChanged().hide()

    private val timelineManagerTimelineUpdateSubject: PublishSubject<TimelineManagerTimelineUpdatedEvent> = PublishSubject.create()
    override val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent> = timelineManagerTimelineUpdateSubject.hide()

    private val activeRangeChangeSubject: PublishSubject<ActiveRangeChangeEvent> = PublishSubject.create()
    override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> = activeRangeChangeSubject.hide()

    private val lifecycleEventSubject: PublishSubject<LifecycleEvent> = PublishSubject.create()
    override val lifecycleEventObservable: Observable<LifecycleEvent> = lifecycleEventSubject.hide()

    /**
     * None of these subjects ever gets onComplete or onError, so no stream here terminates.
     * Operators that wait for completion, such as toList(), last() or reduce(), never emit when
     * applied to any of them.
     */
    private val castSessionEventSubject: BehaviorSubject<CastSessionStateEvent> = BehaviorSubject.create()
    override val castSessionStateEventObservable: Observable<CastSessionStateEvent> = castSessionEventSubject.hide()

    /**
     * The event type here is CastRemotePlayerEvent2, not a similarly named type. Any subscriber's
     * filter or cast must match this exact class to typecheck against the stream.
     */
    private val castRemotePlayerEventSubject: BehaviorSubject<CastRemotePlayerEvent2> = BehaviorSubject.create()
    override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2> = castRemotePlayerEventSubject.hide()

    private val scrubActionEventSubject: BehaviorSubject<ScrubActionEvent> = BehaviorSubject.create()
    override val scrubActionEventObservable: Observable<ScrubActionEvent> = scrubActionEventSubject.hide()

    private val uiEventSubject: BehaviorSubject<UiEvent> = BehaviorSubject.create()
    override val uiEventObservable: Observable<UiEvent> = uiEventSubject.hide()

    /**
     * allEventsObservable and mediaSessionEventObservable both carry PlaybackEvent but come from
     * separate subjects. An event pushed into one would never appear on the other.
     */
    private val allEventsSubject: PublishSubject<PlaybackEvent> = PublishSubject.create()
    override val allEventsObservable: Observable<PlaybackEvent> = allEventsSubject.hide()

    private val overlayEventsSubject: BehaviorSubject<SenderOverlayEvent> = BehaviorSubject.create()
    override val overlayEventsObservable: Observable<SenderOverlayEvent> = overlayEventsSubject.hide()

    private val timedMetadataEventSubject: PublishSubject<TimedMetadataBatchEvent> = PublishSubject.create()
    override val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent> = timedMetadataEventSubject.hide()

    private val presentationTimedMetadataEventSubject: PublishSubject<TimedMetadataReceivedEvent> = PublishSubject.create()
    private val presentationTimedMetadataEventObservable: Observable<TimedMetadataReceivedEvent> = presentationTimedMetadataEventSubject.hide()

    private val playerVideoViewSizeChangedEventSubject: PublishSubject<PlayerVideoViewSizeChangedEvent> = PublishSubject.create()
    override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> = playerVideoViewSizeChangedEventSubject.hide()

    /**
     * A subject keeps each subscriber in its observer list until that subscription is disposed.
     * Since no terminal event ever clears the list, a subscriber that never disposes stays
     * referenced for as long as this object lives.
     */
    private val mediaSessionEventSubject: PublishSubject<PlaybackEvent> = PublishSubject.create()
    override val mediaSessionEventObservable: Observable<PlaybackEvent> = mediaSessionEventSubject.hide()

    private val pipStateChangedEventSubject: PublishSubject<PIPStateChangedEvent> = PublishSubject.create()
    override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> = pipStateChangedEventSubject.hide()

    private val contentDurationUpdatedSubject: PublishSubject<ContentDurationUpdatedEvent> = PublishSubject.create()
    override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> = contentDurationUpdatedSubject.hide()

    private val headlessModeChangeEventSubject: PublishSubject<HeadlessModeChangeEvent> = PublishSubject.create()
    override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> = headlessModeChangeEventSubject.hide()

    private val playerConfigChangeSubject: BehaviorSubject<PlayerConfigChangeEvent> = BehaviorSubject.create()
    private val playerConfigChangeObservable: Observable<PlayerConfigChangeEvent> = playerConfigChangeSubject.hide()

    private val networkRequestEventSubject: PublishSubject<LoadEvent> = PublishSubject.create()
    override val networkRequestEventObservable: Observable<LoadEvent> = networkRequestEventSubject.hide()

    private val videoResizeModeChangedEventSubject: PublishSubject<VideoResizeModeChangedEvent> = PublishSubject.create()
    override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> = videoResizeModeChangedEventSubject.hide()

    private val audioStateChangedEventSubject: PublishSubject<AudioStateEvent> = PublishSubject.create()
    override val audioStateChangedObservable: Observable<AudioStateEvent> = audioStateChangedEventSubject.hide()

    /**
     * No stream applies subscribeOn or observeOn. Subscribing therefore runs synchronously on the
     * caller's thread and returns at once, and with no events no callback is ever scheduled.
     */
    private val drmConfigurationChangedEventSubject: PublishSubject<DrmConfigurationChangedEvent> = PublishSubject.create()
    override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> = drmConfigurationChangedEventSubject.hide()

    private val hostPlayerContainerSizeChangedEventSubject: PublishSubject<HostPlayerContainerSizeChangedEvent> = PublishSubject.create()
    private val hostPlayerContainerSizeChangedEventObservable: Observable<HostPlayerContainerSizeChangedEvent> = hostPlayerContainerSizeChangedEventSubject.hide()
}
