/*
 * Adapts the PresenterView interface onto two sources. Commands go to DiscoveryPlayerPresenter,
 * except pausePlayback and hideControls, which act on ExoPlayerManager and its controller view
 * directly. Playback-state observers are built from exoPlayerWrapper.observePlayerEvents(),
 * filtered by state type and mapped to Idle. Positions, titles and fullscreen streams come from
 * the presenter, and several observers return Observable.never(). The only local state is the ad
 * event subject and the fullscreen mode last set here, which toggleFullscreen flips.
 */
package com.veltavo.presenter

import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.presenter.PlayerEvent.Idle
import com.veltavo.videoplayer.common.ads.event.AdEvent
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The video player's [PresenterView]: commands go to the player view's presenter
 * ([DiscoveryPlayerPresenter]); the event streams come from the presenter and from the player's
 * playback states.
 */
class PresenterViewImpl(
    private val presenter: DiscoveryPlayerPresenter,
    private val exoPlayerWrapper: ExoPlayerManager
) : PresenterView {

    /**
     * Nothing in this class emits on it. Callers get it through getAdEventSubject and push events,
     * which reach subscribers of getAdBreakEvents and observeAdBreakEvents.
     */
    private val adEvents: PublishSubject<AdEvent> = PublishSubject.create()
    /**
     * Follows only modes set through this class, so toggleFullscreen flips the last value set
     * here. It starts off, so the first toggle turns fullscreen on.
     */
    private var fullscreenMode: FullscreenMode = FullscreenMode.FullscreenOff

    /**
     * A getter, so each access asks the wrapper for the stream again, and each observer built with
     * on() gets its own.
     */
    private val states: Observable<PlaybackState>
        get() = exoPlayerWrapper.observePlayerEvents()

    /**
     * Turns a state test into a signal stream. For example, a Playing state passes
     * observePlayEvents's test and is emitted as Idle; any other state is dropped.
     */
    private fun on(predicate: (PlaybackState) -> Boolean): Observable<Idle> = states.filter(predicate).map { Idle }

    // Commands
    override fun stopPlayback() = presenter.stopPlayback()
    /**
     * Pauses through play-when-ready on the wrapper rather than through the presenter, unlike
     * stopPlayback.
     */
    override fun pausePlayback() = exoPlayerWrapper.setPlayWhenReady(false)
    override fun restart() = presenter.restart()
    override fun isPlaying(): Boolean = presenter.isPlaying()
    override fun seekRelative(position: Long) = presenter.seekRelative(position)
    override fun seekTo(position: Long) = presenter.seekTo(position)
    override fun setContentPosition(position: String) = presenter.setContentPosition(position)
    /**
     * Always returns the presenter's config, although the type allows null.
     */
    override fun getPlayerControls(): PlayerViewAttributes? = presenter.config
    override fun onDestroy() = presenter.onDestroy()
    override fun applySpeedFactor(speedFactor: Int) = presenter.applySpeedFactor(speedFactor)
    override fun setSpeedFactor(speedFactor: Int) = presenter.setSpeedFactor(speedFactor)
    override fun hideOverlay() = presenter.hideOverlay()
    override fun showControls() = presenter.showControls()
    override fun hideControls() {
        // With no controller view, nothing happens.
        exoPlayerWrapper.controllerView?.hideController()
    }
    override fun initialize() = presenter.initialize()
    override fun release() = presenter.release()

    // Fullscreen
    override fun setFullscreenMode(fullscreenMode: FullscreenMode, orientation: Int) {
        this.fullscreenMode = fullscreenMode
        // The local copy is updated before forwarding, for any mode, including the one already
        // set.
        presenter.setFullscreenMode(fullscreenMode, orientation)
    }
    /**
     * FullscreenOn becomes FullscreenOff, and any other mode becomes FullscreenOn.
     */
    override fun toggleFullscreen(orientation: Int) = setFullscreenMode(
        if (fullscreenMode == FullscreenMode.FullscreenOn) FullscreenMode.FullscreenOff else FullscreenMode.FullscreenOn,
        orientation
    )
    override fun getFullscreenModeObservable(): Observable<FullscreenMode> = presenter.fullscreenModeObservable
    override fun getFullscreenButtonClickObservable(): Observable<FullscreenMode> = presenter.fullscreenButtonClickObservable
    /**
     * True only for FullscreenOn.
     */
    override fun observeFullscreenState(): Observable<Boolean> =
        presenter.fullscreenModeObservable.map { it == FullscreenMode.FullscreenOn }
    override fun observeFullscreenRequests(): Observable<Idle> = presenter.fullscreenButtonClickObservable.map { Idle }

    // Playback states
    override fun observeLoadingEvents(): Observable<Idle> = on { it is PlaybackState.Loading }
    /**
     * Readiness is reported on the Started state.
     */
    override fun observeReadyEvents(): Observable<Idle> = on { it is PlaybackState.Started }
    override fun observePlayEvents(): Observable<Idle> = on { it is PlaybackState.Playing }
    override fun observePauseEvents(): Observable<Idle> = on { it is PlaybackState.Paused }
    override fun observeBufferEvents(): Observable<Idle> = on { it is PlaybackState.Buffering }
    override fun observeCompletion(): Observable<Idle> = on { it is PlaybackState.Completed }
    override fun observePlaybackEnd(): Observable<Idle> = on { it is PlaybackState.Stopped }
    override fun observeErrorEvents(): Observable<Idle> = on { it is PlaybackState.VideoError }
    override fun observeSeekEvents(): Observable<Idle> = on { it is PlaybackState.SeekStart }
    override fun observeSeekComplete(): Observable<Idle> = on { it is PlaybackState.SeekEnd }
    /**
     * Emits Idle for each state that differs from the one before by equals; a run of equal states
     * gives one Idle.
     */
    override fun observeStateChanges(): Observable<Idle> = states.distinctUntilChanged().map { Idle }
    /**
     * Uses the error message when present, otherwise the error type's string form.
     */
    override fun observeErrors(): Observable<String> =
        states.ofType(PlaybackState.VideoError::class.java).map { it.message ?: it.playerErrorType.toString() }
    /** Playing again right after the end of the item. */
    override fun observeReplayEvents(): Observable<Idle> =
        states.buffer(2, 1).filter { it.size == 2 && it[0] is PlaybackState.Completed && it[1] is PlaybackState.Playing }
            .map { Idle }
    /** A skip (intro, recap, ad) reaches the player as a seek request. */
    override fun observeSkipEvents(): Observable<Idle> = exoPlayerWrapper.observeSeekRequests().map { Idle }
    /** The controls were hidden after their timeout. */
    override fun observeTimeouts(): Observable<Idle> = presenter.hideControlsEvent
    /** The player's own controls have no next button; the next item comes from the playlist. */
    override fun observeNextClicks(): Observable<Idle> = Observable.never()
    /**
     * Messages are the same stream as observeErrors, so only video errors appear.
     */
    override fun observeMessages(): Observable<String> = observeErrors()

    // Positions, titles, labels
    override fun observeDurations(): Observable<Long> = presenter.durationMsObservable
    override fun observePositionUpdates(): Observable<Long> = presenter.playPositionMsObservable
    override fun observeBufferPositions(): Observable<Long> = presenter.bufferedPositionMsObservable
    override fun observeTitleChanges(): Observable<String> = presenter.titleObservable
    /**
     * Same stream as observeTitleChanges.
     */
    override fun observeCurrentTitle(): Observable<String> = presenter.titleObservable
    override fun observeSubtitleChanges(): Observable<String> = presenter.subTitleObservable
    override fun observeSubtitles(): Observable<String> = presenter.subTitleObservable
    /**
     * Labels are the formatted play-position text.
     */
    override fun observeLabels(): Observable<String> = presenter.playPositionObservable
    /** No part of this player reports media URLs here; hosts get them from the media items. */
    override fun observeMediaUrls(): Observable<String> = Observable.never()

    // Tracks, volume, quality, cast
    override fun observeAudioTracks(): Observable<Idle> = exoPlayerWrapper.observeTrackSelection().map { Idle }
    /** Captions are reported by the caption track manager (PlayerEvents.captionTrackStream), not here. */
    override fun observeCaptionEvents(): Observable<String> = Observable.never()
    /**
     * The volume value is dropped; each emission becomes one Idle.
     */
    override fun observeVolumeEvents(): Observable<Idle> = exoPlayerWrapper.observeVolume().map { Idle }
    /**
     * Every emission of observePlayerStates counts as a quality change, whatever changed.
     */
    override fun observeQualityChanges(): Observable<Idle> = exoPlayerWrapper.observePlayerStates().map { Idle }
    /** Cast events are reported by the cast manager (PlayerEvents.castEventStream), not here. */
    override fun observeCastEvents(): Observable<Idle> = Observable.never()

    // Ads
    override fun getAdEventSubject(): PublishSubject<AdEvent> = adEvents
    /**
     * Each AdEvent pushed into adEvents becomes one Idle. A PublishSubject does not replay, so
     * events pushed before subscription are missed.
     */
    override fun getAdBreakEvents(): Observable<Idle> = adEvents.map { Idle }
    /**
     * Fed by the presenter's interactive ad callbacks, not by adEvents.
     */
    override fun observeAdEvents(): Observable<Idle> = presenter.interactiveAdCallbackSubject.map { Idle }
    /**
     * Same stream as getAdBreakEvents.
     */
    override fun observeAdBreakEvents(): Observable<Idle> = getAdBreakEvents()
}
