package com.veltavo.player.ui.overlay.playercontrols

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.CastRemotePlayerEvent2
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.playheadData
import com.veltavo.player.common.events.positionMs
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.events.ContainerInputEvent
import com.veltavo.player.ui.common.events.OverlayContainerEvent
import com.veltavo.player.ui.common.events.OverlayFocusChangeEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ProhibitedPlaybackApisChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsAction
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Base class for the presenter layer of the player controls overlay. Subscribes to player and
 * UI event streams and forwards them to overridable hooks.
 */
open class ControlsPresenter(
    protected val id: String,
    protected val eventConsumer: PlayerEvents,
    private val overlayListener: OverlayEventMapper? = null,
) {
    /**
     * Every subscription made in the subscribe helpers is added here, so one container holds all
     * of this presenter's stream subscriptions.
     */
    protected val disposables = CompositeDisposable()

    /** Event propagated when the timeline is updated, and the progress / timeline is changing. */
    protected open fun onTimeUpdated() {}

    /** Event propagated to trigger a UI update when playback has been completed. */
    protected open fun onPlaybackCompleted() {}

    /** Event propagated to trigger a UI update when playback has been paused. */
    protected open fun onPlaybackPaused() {}

    /** Event propagated to trigger a UI update when the active range has changed. */
    protected open fun onActiveRangeChanged(activeRangeChangeEvent: ActiveRangeChangeEvent) {}

    /** Event propagated to trigger a UI update when the timeline has changed. */
    protected open fun onTimelineChanged(timeline: Timeline, positionMs: Long) {}

    /** Event propagated to trigger a UI update when the source of input has changed. */
    protected open fun onSourceChanged(source: ContainerInputEvent) {}

    /** Event propagated from the cast remote player to load media on the cast session. */
    protected open fun onCastMediaLoaded(deviceName: String, metadata: ContentMetadata?) {}

    /** Event propagated from the cast remote player to set the name of the cast device. */
    protected open fun onCastDeviceChanged(deviceName: String) {}

    /** Event propagated from the cast remote player to get the last known cast position. */
    protected open fun onCastPositionChanged(positionMs: Long?) {}

    /** Event propagated to request a UI update when the player is ready. */
    protected open fun onPlaybackReady() {}

    /** Event propagated to request a UI update when the overlay has been shown. */
    protected open fun onOverlayShown(
        oldFocusedOverlayId: String?,
        newFocusedOverlayId: String?
    ) {}

    /** Event propagated to request a UI update when overlay visibility state has been changed. */
    protected open fun onOverlayVisibilityChanged(overlayId: String, visible: Boolean) {}

    /** Event propagated to call the UI to update the play/pause button. */
    protected open fun onPlayingChanged(isPlaying: Boolean) {}

    /** Event propagated to trigger a UI update when there is a player error. */
    protected open fun onPlaybackError() {}

    /** Event propagated to trigger a UI update when the [Playable] changes. */
    protected open fun onPlayableChanged(playable: Playable?) {}

    /** Event propagated to trigger a UI update when the player metadata has loaded. */
    protected open fun onMetadataChanged(metadata: ContentMetadata) {}

    /** Event propagated to update UI view based on player's playhead data update. */
    protected open fun onPlayheadDataChanged(playheadData: PlayheadData) {}

    /** Event propagated to call the UI to stop the progress indicators and hide buffering spinner. */
    protected open fun onBufferingStarted() {}

    /** Event propagated to trigger a UI update when the playhead elapsed time update. */
    protected open fun onPlayheadChanged(positionMs: Long) {}

    /** Event propagated to trigger a UI update when the prohibited apis have changed. */
    protected open fun onProhibitedApisChanged(prohibitedPlaybackApis: Set<PlaybackApi>) {}

    /** Event propagated to request a UI update when the screen orientation has changed. */
    protected open fun onIndexChanged(index: Int) {}

    /** Event propagated to trigger a UI update once the user has finished scrubbing.*/
    protected open fun onScrubPositionChanged(positionMs: Long) { }

    /** Event propagated to trigger a UI update when a seek operation has completed. */
    protected open fun onSeekCompleted() {}

    /** Event propagated to trigger a UI update when a seek operation has started. */
    protected open fun onSeekStarted() {}

    /** Called when the cast session is suspended. */
    protected open fun onCastSuspended() {}

    /** Called when the cast session is resumed. */
    protected open fun onCastResumed() {}

    /** Called when the cast session is disconnected. */
    protected open fun onCastDisconnected() {}

    /** Called when the cast session is connected. */
    protected open fun onCastConnected() {}

    /** Call this to clean up when a presenter has completed all its work. */
    open fun release() {
        disposables.clear()
    }

    /**
     * Playback progress is subscribed twice. One subscription feeds the playhead position hook and
     * the other feeds the full playhead data hook, so a single progress emission reaches both
     * hooks independently.
     */
    private fun subscribePlaybackAndScrub() {
        // Only the content playhead is forwarded here. doAfterNext makes onTimeUpdated run after
        // onPlayheadChanged has handled the same value, so subclasses see the new position before
        // the generic time-updated hook.
        eventConsumer.playbackProgressObservable
            .map { it.playheadData.contentPlayheadMs }
            .doAfterNext { onTimeUpdated() }
            .subscribe { onPlayheadChanged(it) }
            .addTo(disposables)

        // A timeline update also carries a playhead. Forwarding it keeps the position in step even
        // when no separate progress event follows.
        eventConsumer.timelineUpdateObservable
            .doAfterNext { onTimeUpdated() }
            .subscribe {
                // The timeline is applied before the position, so a subclass can lay out the new
                // timeline before placing the playhead on it. onTimeUpdated runs last, after both
                // hooks.
                onTimelineChanged(it.timeline, it.positionMs)
                onPlayheadChanged(it.playheadData.contentPlayheadMs)
            }
            .addTo(disposables)

        // This is a separate subscription from the one above. Removing either one drops its hook
        // without affecting the other.
        eventConsumer.playbackProgressObservable
            .subscribe { onPlayheadDataChanged(it.playheadData) }
            .addTo(disposables)

        // Scrub positions go to their own hook and do not trigger onTimeUpdated.
        eventConsumer.scrubActionEventObservable
            .subscribe { onScrubPositionChanged(it.scrubbedPosition) }
            .addTo(disposables)
    }

    /**
     * Playback state events and active range changes are delivered on separate streams and handled
     * independently.
     */
    private fun subscribePlaybackStateAndRange() {
        eventConsumer.playbackStateEventsObservable
            .subscribe {
                // A state event with no branch here is ignored, because this when is a statement
                // with no else branch. Each event type matched below reaches exactly one hook.
                when (it) {
                    is PlayerEvent.StreamLoadedEvent -> onPlaybackReady()

                    is PlayerEvent.PlaybackEndedEvent -> onPlayingChanged(true)

                    is PlayerEvent.PlaybackResumedEvent -> onPlayingChanged(false)

                    is PlayerEvent.PlaybackCompletedEvent -> onPlaybackPaused()

                    is PlayerEvent.PlaybackStartedEvent -> onPlaybackCompleted()

                    is PlayerEvent.ContentLoadRequestedEvent -> onMetadataChanged(it.contentMetadata)

                    is PlayerEvent.PlaybackInfoResolutionEndEvent -> onPlayableChanged(it.playable)

                    is PlayerEvent.PlayerReadyEvent -> onBufferingStarted()

                    is PlayerEvent.PlayerReleasedEvent -> onPlaybackError()

                    is PlayerEvent.SeekStartEvent -> onSeekStarted()

                    is PlayerEvent.PlayheadUpdatedEvent -> onSeekCompleted()
                    else -> Unit
                }
            }
            .addTo(disposables)

        // Active range events are passed through unchanged, so subclasses get the whole event
        // rather than selected fields.
        eventConsumer.activeRangeChangeObservable
            .subscribe { onActiveRangeChanged(it) }
            .addTo(disposables)
    }

    /**
     * Each cast session state event maps to exactly one cast lifecycle hook. Event types with no
     * branch are dropped.
     */
    private fun subscribeCastSession() {
        eventConsumer.castSessionStateEventObservable
            .subscribe {
                // The hook called for each session event is fixed by the branches below, not by
                // the hook names. Changing a branch changes which UI reaction a subclass sees.
                when (it) {
                    is CastSessionStateEvent.CastSessionEndedEvent -> {
                        onCastResumed()
                    }
                    is CastSessionStateEvent.CastSessionEndingEvent -> {
                        onCastSuspended()
                    }
                    is CastSessionStateEvent.CastSessionStartedEvent -> {
                        onCastConnected()
                    }
                    is CastSessionStateEvent.CastSessionStartingEvent -> {
                        onCastDisconnected()
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * The remote player stream carries device name, device selection and last position. Each
     * reaches its own hook, and any other event type is ignored.
     */
    private fun subscribeCastRemote() {
        eventConsumer.castRemotePlayerEventObservable
            .subscribe {
                when (it) {
                    is CastRemotePlayerEvent2.CastRemoteDeviceNameEvent -> {
                        onCastDeviceChanged(it.deviceName)
                    }

                    is CastRemotePlayerEvent2.CastRemoteDeviceSelectedEvent -> {
                        // The device name is passed along with the content metadata, so a subclass
                        // can show both together. The metadata may be null.
                        onCastMediaLoaded(it.deviceName, it.contentMetadata)
                    }

                    is CastRemotePlayerEvent2.CastRemoteLastPositionEvent -> {
                        // The last cast position may be null, and it is forwarded as-is without a
                        // fallback value.
                        onCastPositionChanged(it.lastCastPositionMs)
                    }
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    /**
     * UI events arrive on one shared stream and are told apart by type. Types with no branch here
     * are not forwarded.
     */
    private fun subscribeUiEvents() {
        eventConsumer.uiEventObservable
            .subscribe {
                when (it) {
                    is OverlayContainerEvent -> {
                        onSourceChanged(it.source)
                    }

                    is ScreenOrientationChangeEvent -> {
                        // This orientation event passes its mode field to onIndexChanged as an
                        // Int.
                        onIndexChanged(it.mode)
                    }

                    is OverlayVisibilityChangeEvent -> {
                        onOverlayVisibilityChanged(it.overlayId, it.visible)
                    }

                    is OverlayFocusChangeEvent -> {
                        onOverlayShown(it.oldFocusedOverlayId, it.newFocusedOverlayId)
                    }

                    is ProhibitedPlaybackApisChangeEvent -> {
                        onProhibitedApisChanged(it.prohibitedPlaybackApis)
                    }
                }
            }
            .addTo(disposables)
    }

    /** Subscribes the hooks of this presenter to all player and UI event streams. */
    fun subscribeToEvents() {
        // Each call adds new subscriptions to disposables. Calling subscribeToEvents more than
        // once delivers every event to the hooks repeatedly.
        subscribePlaybackAndScrub()
        subscribePlaybackStateAndRange()
        subscribeCastSession()
        subscribeCastRemote()
        subscribeUiEvents()
    }

    /** Sends a [PlayerControlsEvent] for this overlay to the overlay listener, if one is set. */
    protected fun sendInteraction(
        action: PlayerControlsAction,
        value: String = ""
    ) {
        // With no listener set, the event is still built but goes nowhere. An empty value is sent
        // when the caller gives none.
        overlayListener
            ?.mapEvent(PlayerControlsEvent(id, action, value))
    }
}
