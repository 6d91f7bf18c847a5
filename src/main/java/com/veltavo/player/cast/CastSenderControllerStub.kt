/*
 * Implements RemotePlayer so a caller can hold a remote player that accepts every command and has
 * no effect beyond a debug log line. Each command method writes one PsdkLogger.debug message and
 * returns, so no state is kept between calls and no call order is required; load, play or destroy
 * work the same with or without an earlier init. Event access goes through four nested helper
 * objects (Events, OverlayEvents, TrackControlsHandler, CastEvents), each built once when the stub
 * is constructed and returned by a property. Each stream is a private RxJava subject exposed only
 * through hide(), so subscribers cannot push values into it.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.core.SeekInitiator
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
import com.veltavo.player.common.events.timelinemanager.TimelineManagerTimelineUpdatedEvent
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.common.events.VideoEvent
import com.veltavo.player.common.events.VideoResizeModeChangedEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.tracks.TrackSelectionCallback
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * No-op [RemotePlayer]: every call only logs, and the exposed event streams never emit
 * (apart from the initial "no devices available" session state).
 */
class CastSenderControllerStub : RemotePlayer {
    /**
     * A custom getter rather than a stored value, so every read writes a log line; code that polls
     * isCasting often will fill the debug log. The result is always false.
     */
    override val isCasting: Boolean
        get() {
        PsdkLogger.debug("CastSenderControllerStub - isCasting")
        return false
    }

    /**
     * contentMetadata and autoPlay are ignored, so no playback starts and no playback or lifecycle
     * event follows on the streams below.
     */
    override fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        PsdkLogger.debug("CastSenderControllerStub - load")
    }

    override fun reload() {
        PsdkLogger.debug("CastSenderControllerStub - reload")
    }

    override fun stop() {
        PsdkLogger.debug("CastSenderControllerStub - stop")
    }

    /**
     * Nothing is released or completed here; the subjects are never terminated, so subscribers are
     * not told of disposal and must dispose their own subscriptions.
     */
    override fun destroy() {
        PsdkLogger.debug("CastSenderControllerStub - destroy")
    }

    override fun play() {
        PsdkLogger.debug("CastSenderControllerStub - play")
    }

    override fun pause() {
        PsdkLogger.debug("CastSenderControllerStub - pause")
    }

    /**
     * Neither the position nor the seekInitiator is read or checked, so any value, including one a
     * real player would reject, is accepted silently.
     */
    override fun seek(position: com.veltavo.player.common.models.PlaybackPosition, seekInitiator: SeekInitiator) {
        PsdkLogger.debug("CastSenderControllerStub - seek")
    }

    /**
     * The offset is ignored whatever its sign or size, so no overflow or range rule applies here.
     */
    override fun skip(offset: Long, seekInitiator: SeekInitiator) {
        PsdkLogger.debug("CastSenderControllerStub - skip")
    }

    override fun skipStart(offset: Long, seekInitiator: SeekInitiator) {
        PsdkLogger.debug("CastSenderControllerStub - skipStart")
    }

    /**
     * Can be called without a prior skipStart; the cancelled flag is not read.
     */
    override fun skipStop(cancelled: Boolean) {
        PsdkLogger.debug("CastSenderControllerStub - skipStop")
    }

    /**
     * The log text says pipStateChangeEvent rather than the method name, so log searches must use
     * that text; no PIPStateChangedEvent is emitted.
     */
    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) {
        PsdkLogger.debug("CastSenderControllerStub - pipStateChangeEvent")
    }

    /**
     * Built once at construction, so every read returns the same Events object and subscribers
     * share its streams.
     */
    override val events: PlayerEvents = Events()

    /**
     * A nested, not inner, class, so it holds no reference to the stub and can be created on its
     * own. Each pair is a private subject plus its hidden Observable; because no method calls
     * onNext, every public stream stays empty.
     */
    class Events : PlayerEvents {

        // BehaviorSubject.create() starts with no value, so a subscriber gets nothing on
        // subscribe; if this subject were ever fed, later subscribers would get the latest value
        // replayed.
        private val availableAudioTracksSubject: BehaviorSubject<AvailableAudioTracksChangeEvent> = BehaviorSubject.create()
        override val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent> = availableAudioTracksSubject.hide()

        private val availableTextTracksSubject: BehaviorSubject<AvailableTextTracksChangeEvent> = BehaviorSubject.create()
        override val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent> = availableTextTracksSubject.hide()

        private val selectedTextTrackChangeSubject: BehaviorSubject<SelectedTextTrackChangeEvent> =
            BehaviorSubject.create()
        override val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent> =
            selectedTextTrackChangeSubject.hide()

        private val selectedAudioTrackChangeSubject: BehaviorSubject<SelectedAudioTrackChangeEvent> =
            BehaviorSubject.create()
        override val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent> =
            selectedAudioTrackChangeSubject.hide()

        private val imageTracksUpdatedSubject: BehaviorSubject<ImageTracksUpdatedEvent> = BehaviorSubject.create()
        private val imageTracksUpdatedObservable: Observable<ImageTracksUpdatedEvent> =
            imageTracksUpdatedSubject.hide()

        // Typed with the broad PlayerEvent, so a subscriber to playbackStateEventsObservable would
        // need to check the concrete event type; here it receives none.
        private val playbackStateEventSubject: BehaviorSubject<PlayerEvent> = BehaviorSubject.create()
        override val playbackStateEventsObservable: Observable<PlayerEvent> = playbackStateEventSubject.hide()

        private val videoRendererEventSubject: BehaviorSubject<VideoEvent> = BehaviorSubject.create()
        override val videoRendererEventObservable: Observable<VideoEvent> =
            videoRendererEventSubject.hide()

        private val audioRendererEventSubject: BehaviorSubject<AudioRendererEvent> = BehaviorSubject.create()
        override val audioRendererEventObservable: Observable<AudioRendererEvent> =
            audioRendererEventSubject.hide()

        // This subject is made with the factory create() and never fed, so this stream stays silent
        // like the others.
        private val playbackProgressSubject: io.reactivex.subjects.PublishSubject<PlaybackProgressEvent> = io.reactivex.subjects.PublishSubject.create()
        override val playbackProgressObservable: Observable<PlaybackProgressEvent> = playbackProgressSubject.hide()

        // A PublishSubject, unlike the BehaviorSubject fields above, replays nothing, so a
        // subscriber would see only values sent after it subscribes; with no values sent, both
        // kinds behave the same here.
        private val timelineUpdateSubject: io.reactivex.subjects.PublishSubject<TimelineUpdatedEvent> = io.reactivex.subjects.PublishSubject.create()
        override val timelineUpdateObservable: Observable<TimelineUpdatedEvent> =
            timelineUpdateSubject.hide()

        private val timelineManagerTimelineUpdateSubject: io.reactivex.subjects.PublishSubject<TimelineManagerTimelineUpdatedEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent> =
            timelineManagerTimelineUpdateSubject.hide()

        private val activeRangeChangeSubject: io.reactivex.subjects.PublishSubject<ActiveRangeChangeEvent> = io.reactivex.subjects.PublishSubject.create()
        override val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent> =
            activeRangeChangeSubject.hide()

        private val lifecycleEventSubject: io.reactivex.subjects.PublishSubject<LifecycleEvent> = io.reactivex.subjects.PublishSubject.create()
        override val lifecycleEventObservable: Observable<LifecycleEvent> =
            lifecycleEventSubject.hide()

        // No default value, so this stream stays silent; the "no devices available" state comes
        // only from CastEvents.sessionStateObservable.
        private val castSessionEventSubject: BehaviorSubject<CastSessionStateEvent> = BehaviorSubject.create()
        override val castSessionStateEventObservable: Observable<CastSessionStateEvent> =
            castSessionEventSubject.hide()

        private val castRemotePlayerEventSubject: BehaviorSubject<CastRemotePlayerEvent2> = BehaviorSubject.create()
        override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2> =
            castRemotePlayerEventSubject.hide()

        private val scrubActionEventSubject: BehaviorSubject<ScrubActionEvent> = BehaviorSubject.create()
        override val scrubActionEventObservable: Observable<ScrubActionEvent> =
            scrubActionEventSubject.hide()

        private val uiEventSubject: BehaviorSubject<UiEvent> = BehaviorSubject.create()
        override val uiEventObservable: Observable<UiEvent> =
            uiEventSubject.hide()

        // Since no other subject forwards into it, allEventsObservable emits nothing either.
        private val allEventsSubject: io.reactivex.subjects.PublishSubject<PlaybackEvent> = io.reactivex.subjects.PublishSubject.create()
        override val allEventsObservable: Observable<PlaybackEvent> = allEventsSubject.hide()

        private val timedMetadataEventSubject: io.reactivex.subjects.PublishSubject<TimedMetadataBatchEvent> = io.reactivex.subjects.PublishSubject.create()
        override val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent> =
            timedMetadataEventSubject.hide()

        private val presentationTimedMetadataEventSubject: io.reactivex.subjects.PublishSubject<TimedMetadataReceivedEvent> = io.reactivex.subjects.PublishSubject.create()
        private val presentationTimedMetadataEventObservable: Observable<TimedMetadataReceivedEvent> =
            presentationTimedMetadataEventSubject.hide()

        private val playerVideoViewSizeChangedEventSubject: io.reactivex.subjects.PublishSubject<PlayerVideoViewSizeChangedEvent> = io.reactivex.subjects.PublishSubject.create()
        override val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent> =
            playerVideoViewSizeChangedEventSubject.hide()

        // Shares the PlaybackEvent type with allEventsSubject but is a separate subject, so values
        // sent to one would never reach the other's subscribers.
        private val mediaSessionEventSubject: io.reactivex.subjects.PublishSubject<PlaybackEvent> = io.reactivex.subjects.PublishSubject.create()
        override val mediaSessionEventObservable: Observable<PlaybackEvent> =
            mediaSessionEventSubject.hide()

        private val pipStateChangedEventSubject: io.reactivex.subjects.PublishSubject<PIPStateChangedEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val pipStateChangedEventObservable: Observable<PIPStateChangedEvent> =
            pipStateChangedEventSubject.hide()

        private val contentDurationUpdatedSubject: io.reactivex.subjects.PublishSubject<ContentDurationUpdatedEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent> =
            contentDurationUpdatedSubject.hide()

        private val headlessModeChangeEventSubject: io.reactivex.subjects.PublishSubject<HeadlessModeChangeEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent> =
            headlessModeChangeEventSubject.hide()

        // A BehaviorSubject among mostly PublishSubjects here; this field and its observable are
        // private and not overrides.
        private val playerConfigChangeSubject: BehaviorSubject<PlayerConfigChangeEvent> =
            BehaviorSubject.create()
        private val playerConfigChangeObservable: Observable<PlayerConfigChangeEvent> =
            playerConfigChangeSubject.hide()

        private val networkRequestEventSubject: io.reactivex.subjects.PublishSubject<LoadEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val networkRequestEventObservable: Observable<LoadEvent> =
            networkRequestEventSubject.hide()

        private val videoResizeModeChangedEventSubject: io.reactivex.subjects.PublishSubject<VideoResizeModeChangedEvent> = io.reactivex.subjects.PublishSubject.create()
        override val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent> = videoResizeModeChangedEventSubject.hide()

        private val audioStateChangedEventSubject: io.reactivex.subjects.PublishSubject<AudioStateEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val audioStateChangedObservable: Observable<com.veltavo.player.common.events.AudioStateEvent> =
           audioStateChangedEventSubject.hide()

        private val drmConfigurationChangedEventSubject: io.reactivex.subjects.PublishSubject<DrmConfigurationChangedEvent> =
            io.reactivex.subjects.PublishSubject.create()
        override val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent> =
            drmConfigurationChangedEventSubject.hide()

        private val hostPlayerContainerSizeChangedEventSubject: io.reactivex.subjects.PublishSubject<HostPlayerContainerSizeChangedEvent> =
            io.reactivex.subjects.PublishSubject.create()
        private val hostPlayerContainerSizeChangedEventObservable: Observable<HostPlayerContainerSizeChangedEvent> =
            hostPlayerContainerSizeChangedEventSubject.hide()
    }

    override val overlayEvents: OverlayEventsProvider = OverlayEvents()

    /**
     * Its one subject is never fed, so overlayEventsObservable never emits and no
     * SenderOverlayEvent reaches the UI.
     */
    class OverlayEvents : OverlayEventsProvider {
        private val overlayEventsSubject: BehaviorSubject<SenderOverlayEvent> = BehaviorSubject.create()
        override val overlayEventsObservable: Observable<SenderOverlayEvent> = overlayEventsSubject.hide()
    }

    /**
     * One handler object is created per stub and returned on each read.
     */
    override val trackControls: TrackSelectionCallback = TrackControlsHandler()

    class TrackControlsHandler : TrackSelectionCallback {
        override fun selectAudioTrack(id: String) {
            PsdkLogger.debug("CastSenderControllerStub - selectAudioTrack")
        }

        // The id is nullable here, unlike selectAudioTrack; null and non-null are treated alike
        // since the id is not read.
        override fun selectTextTrack(id: String?) {
            PsdkLogger.debug("CastSenderControllerStub - selectTextTrack")
        }
    }

    /**
     * Built at construction like the other helpers, so castEvents is usable, and its session state
     * already holds NoDevicesAvailable, before init is called.
     */
    override val castEvents: CastEventConsumer = CastEvents()
    /**
     * receiverId and the custom-messaging flag are ignored, so no receiver is contacted and no
     * session state changes.
     */
    override fun init(
        receiverId: String,
        useCustomMessagingForTrackManagement: Boolean
    ) {
        PsdkLogger.debug("CastSenderControllerStub - init")
    }

    /**
     * The log text says updatePlayerUserPreferenceData, without the "s", so log searches must
     * match that spelling; the preferences passed in are not stored.
     */
    override fun updatePlayerUserPreferencesData(playerUserPreferencesData: PlayerUserPreferencesData) {
        PsdkLogger.debug("CastSenderControllerStub - updatePlayerUserPreferenceData")
    }

    class CastEvents : CastEventConsumer {
        /**
         * createDefault puts a NoDevicesAvailable value in the subject from the start, and a
         * BehaviorSubject replays its latest value, so each subscriber, early or late, gets
         * exactly that one event at once and then nothing more. A new NoDevicesAvailable object is
         * created per CastEvents instance.
         */
        private val sessionStatePublisher = BehaviorSubject.createDefault<SessionStateEvent>(SessionStateEvent.NoDevicesAvailable())
        /**
         * Hiding the subject stops callers from casting the Observable back and calling onNext, so
         * the single default value above stays the only one ever seen.
         */
        override val sessionStateObservable: Observable<SessionStateEvent> = sessionStatePublisher.hide()

        /**
         * Uses CastRemotePlayerEvent, a different type from the CastRemotePlayerEvent2 stream in
         * Events; the two streams are separate and both stay empty.
         */
        private val castRemotePlayerEventSubject: BehaviorSubject<CastRemotePlayerEvent> = BehaviorSubject.create()
        override val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent> = castRemotePlayerEventSubject.hide()

        private val castAvailableAudioTracksSubject: BehaviorSubject<CastAvailableAudioTracksChangeEvent> = BehaviorSubject.create()
        override val castAvailableAudioTracksObservable: Observable<CastAvailableAudioTracksChangeEvent> = castAvailableAudioTracksSubject.hide()

        private val castAvailableTextTracksSubject: BehaviorSubject<CastAvailableTextTracksChangeEvent> = BehaviorSubject.create()
        override val castAvailableTextTracksObservable: Observable<CastAvailableTextTracksChangeEvent> = castAvailableTextTracksSubject.hide()

        private val castSelectedTextTrackChangeSubject: BehaviorSubject<CastSelectedTextTrackChangeEvent> = BehaviorSubject.create()
        override val castSelectedTextTrackObservable: Observable<CastSelectedTextTrackChangeEvent> = castSelectedTextTrackChangeSubject.hide()

        /**
         * This subject and its observable are private and not overrides; like the up-next pairs
         * below, nothing reads or feeds them.
         */
        private val castSkipEventSubject: BehaviorSubject<CastSkipEvent> = BehaviorSubject.create()
        private val castSkipEventObservable: Observable<CastSkipEvent> = castSkipEventSubject.hide()

        private val castUpNextEventSubject: BehaviorSubject<CastUpNextEvent> = BehaviorSubject.create()
        private val castUpNextEventObservable: Observable<CastUpNextEvent> = castUpNextEventSubject.hide()

        /**
         * Typed as Unit, so a value would carry no data beyond the fact that it was sent; none is
         * ever sent.
         */
        private val castCancelUpNextEventSubject: BehaviorSubject<Unit> = BehaviorSubject.create()
        private val castCancelUpNextEventObservable: Observable<Unit> = castCancelUpNextEventSubject.hide()

        /**
         * Same pattern as the text-track pair above: empty at start, never fed, exposed only
         * through hide().
         */
        private val castSelectedAudioTrackChangeSubject: BehaviorSubject<CastSelectedAudioTrackChangeEvent> = BehaviorSubject.create()
        override val castSelectedAudioTrackObservable: Observable<CastSelectedAudioTrackChangeEvent> = castSelectedAudioTrackChangeSubject.hide()
    }
}
