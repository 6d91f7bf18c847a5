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
import io.reactivex.subjects.BehaviorSubject as a
import io.reactivex.subjects.PublishSubject as b

/**
 * Event bus stub: the subjects are private and never fed, so the exposed streams never emit.
 */
internal class StubPlayerEventBus : PlayerEvents, OverlayEventsProvider {
    /**
     * hide() wraps the subject so callers get a plain Observable and cannot cast it back to push
     * events into the bus. Every exposed stream below follows the same pattern, so only this class
     * can ever emit.
     */
    private val playbackStateEventSubject: a<PlayerEvent> = a.create()
    override val playbackStateEventsObservable: Observable<PlayerEvent> = playbackStateEventSubject.hide()

    private val videoRendererEventSubject: a<VideoEvent> = a.create()
    override val videoRendererEventObservable: Observable<VideoEvent> = videoRendererEventSubject.hide()

    private val audioRendererEventSubject: a<AudioRendererEvent> = a.create()
    override val audioRendererEventObservable: Observable<AudioRendererEvent> = audioRendererEventSubject.hide()

    /**
     * This subject is built with b.create() rather than a.create(), as are several below. Any difference
     * between the two subject types only shows up once events are pushed, which this bus never
     * does.
     */
    private val playbackProgressSubject: b<PlaybackProgressEvent> = b.create()
    override val playbackProgressObservable: Observable<PlaybackProgressEvent> = playbackProgressSubject.hide()

    private val availableAudioTracksSubject: a<AvailableAudioTracksChangeEvent> = a.create()
    override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> = availableAudioTracksSubject.hide()

    private val availableTextTracksSubject: a<AvailableTextTracksChangeEvent> = a.create()
    override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> = availableTextTracksSubject.hide()

    private val imageTracksUpdatedSubject: a<ImageTracksUpdatedEvent> = a.create()
    /**
     * This one is private and does not override an interface member, so only this class can reach
     * it.
     */
    private val imageTracksUpdatedObservable: Observable<ImageTracksUpdatedEvent> = imageTracksUpdatedSubject.hide()

    private val selectedTextTrackChangeSubject: a<SelectedTextTrackChangeEvent> = a.create()
    override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> = selectedTextTrackChangeSubject.hide()

    private val selectedAudioTrackChangeSubject: a<SelectedAudioTrackChangeEvent> = a.create()
    override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> = selectedAudioTrackChangeSubject.hide()

    private val timelineUpdateSubject: b<TimelineUpdatedEvent> = b.create()
    /**
     * distinctUntilChanged drops an event that equals the one just before it, compared with
     * equals(). For example, updates T1, T1, T2 reach subscribers as T1, T2. The event type's
     * equals() therefore decides which updates get through. This is the only stream on the bus
     * filtered this way.
     */
    override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> = timelineUpdateSubject.distinctUntilChanged().hide()

    private val timelineManagerTimelineUpdateSubject: b<TimelineManagerTimelineUpdatedEvent> = b.create()
    override val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent> = timelineManagerTimelineUpdateSubject.hide()

    private val activeRangeChangeSubject: b<ActiveRangeChangeEvent> = b.create()
    override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> = activeRangeChangeSubject.hide()

    private val lifecycleEventSubject: b<LifecycleEvent> = b.create()
    override val lifecycleEventObservable: Observable<LifecycleEvent> = lifecycleEventSubject.hide()

    private val castSessionEventSubject: a<CastSessionStateEvent> = a.create()
    override val castSessionStateEventObservable: Observable<CastSessionStateEvent> = castSessionEventSubject.hide()

    private val castRemotePlayerEventSubject: a<CastRemotePlayerEvent2> = a.create()
    override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2> = castRemotePlayerEventSubject.hide()

    private val scrubActionEventSubject: a<ScrubActionEvent> = a.create()
    override val scrubActionEventObservable: Observable<ScrubActionEvent> = scrubActionEventSubject.hide()

    private val uiEventSubject: a<UiEvent> = a.create()
    override val uiEventObservable: Observable<UiEvent> = uiEventSubject.hide()

    /**
     * This aggregate stream is fed by nothing. A consumer that listens here for every event type
     * gets no more than it would from the individual streams, which here is nothing at all.
     */
    private val allEventsSubject: b<PlaybackEvent> = b.create()
    override val allEventsObservable: Observable<PlaybackEvent> = allEventsSubject.hide()

    private val overlayEventsSubject: a<SenderOverlayEvent> = a.create()
    override val overlayEventsObservable: Observable<SenderOverlayEvent> = overlayEventsSubject.hide()

    private val timedMetadataEventSubject: b<TimedMetadataBatchEvent> = b.create()
    override val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent> = timedMetadataEventSubject.hide()

    private val presentationTimedMetadataEventSubject: b<TimedMetadataReceivedEvent> = b.create()
    /**
     * This one is private and does not override an interface member, so only this class can reach
     * it.
     */
    private val presentationTimedMetadataEventObservable: Observable<TimedMetadataReceivedEvent> = presentationTimedMetadataEventSubject.hide()

    private val playerVideoViewSizeChangedEventSubject: b<PlayerVideoViewSizeChangedEvent> = b.create()
    override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> = playerVideoViewSizeChangedEventSubject.hide()

    private val mediaSessionEventSubject: b<PlaybackEvent> = b.create()
    override val mediaSessionEventObservable: Observable<PlaybackEvent> = mediaSessionEventSubject.hide()

    private val pipStateChangedEventSubject: b<PIPStateChangedEvent> = b.create()
    override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> = pipStateChangedEventSubject.hide()

    private val contentDurationUpdatedSubject: b<ContentDurationUpdatedEvent> = b.create()
    override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> = contentDurationUpdatedSubject.hide()

    private val headlessModeChangeEventSubject: b<HeadlessModeChangeEvent> = b.create()
    override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> = headlessModeChangeEventSubject.hide()

    private val playerConfigChangeSubject: a<PlayerConfigChangeEvent> = a.create()
    /**
     * This one is private and does not override an interface member, so only this class can reach
     * it.
     */
    private val playerConfigChangeObservable: Observable<PlayerConfigChangeEvent> = playerConfigChangeSubject.hide()

    private val networkRequestEventSubject: b<LoadEvent> = b.create()
    override val networkRequestEventObservable: Observable<LoadEvent> = networkRequestEventSubject.hide()

    private val videoResizeModeChangedEventSubject: b<VideoResizeModeChangedEvent> = b.create()
    override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> = videoResizeModeChangedEventSubject.hide()

    private val audioStateChangedEventSubject: b<AudioStateEvent> = b.create()
    override val audioStateChangedObservable: Observable<AudioStateEvent> = audioStateChangedEventSubject.hide()

    private val drmConfigurationChangedEventSubject: b<DrmConfigurationChangedEvent> = b.create()
    override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> = drmConfigurationChangedEventSubject.hide()

    private val hostPlayerContainerSizeChangedEventSubject: b<HostPlayerContainerSizeChangedEvent> = b.create()
    /**
     * This one is private and does not override an interface member, so only this class can reach
     * it.
     */
    private val hostPlayerContainerSizeChangedEventObservable: Observable<HostPlayerContainerSizeChangedEvent> = hostPlayerContainerSizeChangedEventSubject.hide()
}
