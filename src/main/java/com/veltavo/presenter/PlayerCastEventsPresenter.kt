/*
 * Turns the player's PlaybackState stream and the cast manager's signals into streams of
 * PlayerEvent.Idle. Each public stream is a getter, so every read builds a new Observable chain
 * and holds no state of its own. Most chains keep one PlaybackState subtype from
 * observePlayerEvents and map it to Idle. Six of them (start, pause, error, seek, stop and end)
 * then pass through mergeWithCastEvents, which lets player events through only while not casting
 * and cast signals only while casting. The casting check runs on each emission, so starting or
 * ending a cast session changes which source passes without resubscribing.
 */
package com.veltavo.presenter

import com.veltavo.cast.CastManager2
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.Observable

class PlayerCastEventsPresenter(
    private val exoPlayerWrapper: ExoPlayerManager,
    private val castManager: CastManager2
) {

    /**
     * Both Loading and Stopped count here, so a Stopped state also emits on endEvents.
     */
    private val isStartEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Loading || it is PlaybackState.Stopped }
    private val toStartEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    val startEvents: Observable<PlayerEvent.Idle>
        get() = mergeWithCastEvents(
            exoPlayerWrapper.observePlayerEvents().filter(isStartEvent).map(toStartEvent),
            castManager.observeLoading()
        )

    private val isPauseEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Started }
    /**
     * Ignores its argument and reads the cast manager's state when each event arrives: true only
     * while a session is casting but not playing.
     */
    private val isCastPaused = { _: PlayerEvent.Idle -> castManager.isCasting() && !castManager.isCastPlaying() }
    private val toPauseEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    val pauseEvents: Observable<PlayerEvent.Idle>
        get() = mergeWithCastEvents(
            exoPlayerWrapper.observePlayerEvents().filter(isPauseEvent).map(toPauseEvent),
            castManager.observeNotLoading()
        )

    private val isBufferingEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Idle }
    private val toBufferingEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    /**
     * Not gated by casting, so these Idle-state events pass whether or not a session is casting.
     */
    val bufferingEvents: Observable<PlayerEvent.Idle>
        get() = exoPlayerWrapper.observePlayerEvents()
            .filter(isBufferingEvent)
            .map(toBufferingEvent)

    private val isCompleteEvent: (PlaybackState) -> Boolean = { it is PlaybackState.ContentResolveStart }
    private val toCompleteEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    val completeEvents: Observable<PlayerEvent.Idle>
        get() = exoPlayerWrapper.observePlayerEvents()
            .filter(isCompleteEvent)
            .map(toCompleteEvent)

    val contentModelEvents: Observable<MediaItem.ContentModel>
        get() = exoPlayerWrapper.mediaItemObservable

    private val isErrorEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Buffering }
    private val toErrorEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    /**
     * Emits for Buffering states while not casting, for the pause signal while casting, and for
     * player Idle states while casting with the cast paused. For example, an Idle state arriving
     * while casting with playback stopped passes through the last branch.
     */
    val errorEvents: Observable<PlayerEvent.Idle>
        get() = mergeWithCastEvents(
            exoPlayerWrapper.observePlayerEvents().filter(isErrorEvent).map(toErrorEvent),
            castManager.observePauseSignal()
        ).mergeWith(bufferingEvents.filter(isCastPaused))

    private val isSeekEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Playing }
    private val toSeekEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    /**
     * Playing states drive this stream locally, and the cast play signal drives it while casting.
     */
    val seekEvents: Observable<PlayerEvent.Idle>
        get() = mergeWithCastEvents(
            exoPlayerWrapper.observePlayerEvents().filter(isSeekEvent).map(toSeekEvent),
            castManager.observePlaySignal()
        )

    private val isStopEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Completed }
    private val toStopEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    val stopEvents: Observable<PlayerEvent.Idle>
        get() = mergeWithCastEvents(
            exoPlayerWrapper.observePlayerEvents().filter(isStopEvent).map(toStopEvent),
            castManager.observePlaybackCompleted()
        )

    private val isEndEvent: (PlaybackState) -> Boolean = { it is PlaybackState.Stopped }
    private val toEndEvent: (PlaybackState) -> PlayerEvent.Idle = { PlayerEvent.Idle }
    /**
     * While casting, the start of a cast session emits here in place of Stopped states.
     */
    val endEvents: Observable<PlayerEvent.Idle>
        get() = mergeWithCastEvents(
            exoPlayerWrapper.observePlayerEvents().filter(isEndEvent).map(toEndEvent),
            castManager.observeSessionStart()
        )

    /** Playback resumes: the player starts playing again after a pause. */
    val resumeEvents: Observable<PlayerEvent.Idle>
        get() = exoPlayerWrapper.observeIsPlaying().skip(1).filter { it }.map { PlayerEvent.Idle }

    /** Playback pauses: the controls switch to their paused state. */
    val pauseControlsEvents: Observable<PlayerEvent.Idle>
        get() = exoPlayerWrapper.observeIsPlaying().skip(1).filter { !it }.map { PlayerEvent.Idle }

    /** The player's controls came on screen. */
    val controlsShownEvents: Observable<PlayerEvent.Idle>
        get() = exoPlayerWrapper.controllerVisibilityObservable.filter { it }.map { PlayerEvent.Idle }

    /** While paused the controls stay on screen. */
    val showControlsPersistentEvents: Observable<PlayerEvent.Idle>
        get() = pauseControlsEvents

    /** Once playback resumes the controls hide after their timeout again. */
    val showControlsWithTimeoutEvents: Observable<PlayerEvent.Idle>
        get() = resumeEvents

    /**
     * Read fresh from the player on each access, in content-time milliseconds.
     */
    val contentPosition: Long
        get() = exoPlayerWrapper.getPlayerPositionInContentTimeMs()

    /**
     * Returns the player's getDurationMs value, not a position.
     */
    val playerPosition: Long
        get() = exoPlayerWrapper.getDurationMs()

    /**
     * Player events pass only while not casting; cast events pass only while casting.
     */
    fun mergeWithCastEvents(events: Observable<PlayerEvent.Idle>, observable: Observable<*>): Observable<PlayerEvent.Idle> {
        // Example: while casting, a player Idle is dropped and any cast emission becomes Idle;
        // once casting ends, the reverse holds. The check is made per item, at emission time.
        return events
            .filter(this::isNotCasting)
            .mergeWith(observable.filter(this::isCasting).map { toEvent(it) })
    }

    /**
     * The event is unused; the result depends only on the cast state when the call is made.
     */
    private fun isNotCasting(event: PlayerEvent.Idle): Boolean {
        return !castManager.isCasting()
    }

    private fun isCasting(event: Any?): Boolean {
        return castManager.isCasting()
    }

    /**
     * Any cast signal, of any type, maps to the same Idle event.
     */
    private fun toEvent(event: Any?): PlayerEvent.Idle {
        return PlayerEvent.Idle
    }
}
