package com.veltavo.player.common.events

import com.veltavo.player.common.events.timelinemanager.TimelineManagerTimelineUpdatedEvent
import io.reactivex.Observable

/* ktlint-disable max-line-length */
interface PlayerEvents {

    /**
     * Emits every playback event; the other observables each cover one event family or a single
     * type, so a subscriber here also sees what those deliver.
     */
    val allEventsObservable: Observable<PlaybackEvent>

    // region [playbackStateEventsObservable]
    /**
     * An observable that emits player state events.
     */
    val playbackStateEventsObservable: Observable<PlayerEvent>
    // endregion

    // region [playbackProgressObservable]
    /**
     * An observable that emits playback progress events.
     */
    val playbackProgressObservable: Observable<PlaybackProgressEvent>
    // endregion

    // region [timelineUpdateObservable]
    /**
     * An observable that emits updated timeline events.
     */
    val timelineUpdateObservable: Observable<TimelineUpdatedEvent>
    // endregion

    // region [timelineManagerTimelineUpdateObservable]
    /**
     * An observable that emits updated timeline manager timeline events.
     */
    val timelineManagerTimelineUpdateObservable: Observable<TimelineManagerTimelineUpdatedEvent>
    // endregion

    // region [scrubActionEventObservable]
    /**
     * An observable that emits scrub action events.
     */
    val scrubActionEventObservable: Observable<ScrubActionEvent>
    // endregion

    // region [lifecycleEventObservable]
    /**
     * An observable that emits player lifecycle events.
     */
    val lifecycleEventObservable: Observable<LifecycleEvent>
    // endregion

    // region [uiEventObservable]
    /**
     * An observable that emits player interaction events.
     */
    val uiEventObservable: Observable<UiEvent>
    // endregion

    // region [networkRequestEventObservable]
    /**
     * An observable that emits network request events.
     */
    val networkRequestEventObservable: Observable<LoadEvent>
    // endregion

    // region [timedMetadataEventObservable]
    /**
     * An observable that provides timed metadata (events) from the stream,
     * emitted as batches of TimedMetadataItem and [TimedMetadata] objects.
     */
    val timedMetadataEventObservable: Observable<TimedMetadataBatchEvent>
    // endregion

    // region [pipStateChangedEventObservable]
    /**
     * An observable that provides PiP state change events.
     */
    val pipStateChangedEventObservable: Observable<PIPStateChangedEvent>
    // endregion

    // region [headlessModeChangeEventObservable]
    /**
     * An observable representing events triggered in the context of headless mode.
     */
    val headlessModeChangeEventObservable: Observable<HeadlessModeChangeEvent>
    // endregion

    // region [castRemotePlayerEventObservable]
    /**
     * An observable that is triggered by playback events in a remote player.
     */
    val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent2>
    // endregion

    // region [castSessionStateEventObservable]
    val castSessionStateEventObservable: Observable<CastSessionStateEvent>
    // endregion

    // region [audioStateChangedObservable]
    /**
     * An observable that is triggered by any changes in the audio state.
     * For example on mute change.
     */
    val audioStateChangedObservable: Observable<AudioStateEvent>
    // endregion

    val contentDurationUpdatedObservable: Observable<ContentDurationUpdatedEvent>

    // region [selectedAudioTrackChangeObservable]
    val selectedAudioTrackChangeObservable: Observable<SelectedAudioTrackChangeEvent>
    // endregion

    // region [selectedTestTrackChangeObservable]
    val selectedTextTrackChangeObservable: Observable<SelectedTextTrackChangeEvent>
    // endregion

    // region [availableAudioTracksObservable]
    val availableAudioTracksObservable: Observable<AvailableAudioTracksChangeEvent>
    // endregion

    // region [availableTextTracksObservable]
    val availableTextTracksObservable: Observable<AvailableTextTracksChangeEvent>
    // endregion

    // region [activeRangeChangeObservable]
    /**
     * An observable that emits events when the active player range changes.
     */

    val activeRangeChangeObservable: Observable<ActiveRangeChangeEvent>
    // endregion

    // region [videoRendererEventObservable]
    val videoRendererEventObservable: Observable<VideoEvent>
    // endregion

    // region [audioRendererEventObservable]
    val audioRendererEventObservable: Observable<AudioRendererEvent>
    // endregion

    // region [videoResizeModeChangedEventObservable]
    val videoResizeModeChangedEventObservable: Observable<VideoResizeModeChangedEvent>
    // endregion

    // region [playerVideoViewSizeChangedEventObservable]
    val playerVideoViewSizeChangedEventObservable: Observable<PlayerVideoViewSizeChangedEvent>
    // endregion

    // region [mediaSessionEventObservable]
    /**
     * An observable representing media session events.
     */
    val mediaSessionEventObservable: Observable<PlaybackEvent>
    // endregion

    val drmConfigurationChangedObservable: Observable<DrmConfigurationChangedEvent>
}
