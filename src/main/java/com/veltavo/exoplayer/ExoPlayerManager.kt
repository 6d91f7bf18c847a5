/*
 * Drives one ExoPlayer for the current media item and exposes its state as Rx streams. load
 * releases any previous player, stores the item, takes an ExoPlayer from the "playerSession" Koin
 * scope, attaches listeners and, unless casting, restores saved state and prepares the media
 * source. The player and media item are mirrored into the playback time tracker through setPlayer
 * and storeMediaItem, so changes should go through those methods. Cast events keep a separate
 * position and duration, and the position, duration and seek methods prefer these while casting.
 * Subscriptions started in init are collected in one CompositeDisposable.
 */
package com.veltavo.exoplayer

import android.content.Context
import android.os.Parcelable
import android.view.SurfaceView
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.audio.AudioController
import com.veltavo.debugoverlay.DebugTextViewHelper
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.playerSessionQualifier
import com.veltavo.manifest.metadata.ManifestMetadataFetcher
import com.veltavo.manifest.metadata.ManifestMetadataManager
import com.veltavo.manifest.metadata.ManifestMetadataReader
import com.veltavo.manifest.timeline.ManifestTimeline
import com.veltavo.videoplayer.common.core.PlayerMetadata
import com.veltavo.mediasession.MediaSessionController
import com.veltavo.player.cast.data.PlayerPositionProvider
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.playerview.DiscoveryMediaPlayerView
import com.veltavo.utils.lifecycle.ForegroundState
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.utils.playback.PlaybackPauseListener
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.PlayerControls
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.contentmodel.StartPosition
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.VideoSize
import com.veltavo.videoplayer.common.mediasession.MediaSessionAction
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar

class ExoPlayerManager(
    private val exoPlayerEventHandler: ExoPlayerEventHandler,
    private val seekMediator: SeekController,
    private val exoPlayerLifecycleObserver: ExoPlayerHolder,
    private val exoPlayerInstanceState: PlayerStateHolder,
    private val castInteractor: CastInteractor,
    private val playerTimeConversionUtil: CastPositionTracker,
    private val playbackStoppedUseCase: PlaybackPauseListener,
    private val mediaSession: MediaSessionController,
    private val config: PlayerConfig,
    private val debugTextViewHelperProvider: DebugTextViewHelper,
    context: Context,
    override val koinInstance: Koin = DependencyInjector.getKoin(context)
) : KoinAware, PlayerControls, PlayerPositionProvider {

    companion object

    @JvmField
    var player: ExoPlayer? = null

    /**
     * Built during construction from observePlayerEvents(), so it reads the event handler passed
     * to the constructor.
     */
    private val playbackTracker = PlaybackTimeTracker(observePlayerEvents(), Calendar.getInstance())

    /**
     * Receives the content model again on each setUpPlayer, with playbackStarted reset to false
     * first.
     */
    private val mediaItemRelay = BehaviorStateHolder<MediaItem.ContentModel>()
    val mediaItemObservable: Observable<MediaItem.ContentModel> = mediaItemRelay.observable

    private val eventListener = PlayerEventListener()

    private var isReleased = false

    /**
     * Total ad break duration in milliseconds, taken from the ad breaks of the cast playback
     */
    private var adDurationMs: Long = 0

    /**
     * Duration of cast playback in milliseconds, including adDurationMs
     */
    private var castDurationMs: Long = 0

    @Suppress("UnusedPrivateMember")
    private var lastManifest: Any? = null

    @Suppress("UnusedPrivateMember")
    private var lastPositionMs: Long = 0

    @Suppress("UnusedPrivateMember")
    private var lastBufferedMs: Long = 0

    /**
     * Last known position on the chromecast
     */
    private var castPositionMs: Long = Long.MIN_VALUE

    val playerListener: ExoPlayerAnalyticsListener by inject()
    private val lifecycle: ForegroundState by inject()
    val audioController: AudioController by inject()
    private val logTag = ExoPlayerManager::class.java.simpleName

    /**
     * All three use the same "playerSession" scope id as the ExoPlayer taken in setUpPlayer, so
     * they resolve from one shared scope.
     */
    val manifestMetadataManager: ManifestMetadataManager by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()
    private val manifestMetadataReader: ManifestMetadataFetcher by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()
    private val manifestTimeline: ManifestTimeline by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()

    /** The item's titles and extras joined with the stream type its manifest reports. */
    val metadataObservable: Observable<PlayerMetadata> by lazy {
        // switchMap drops the previous item's metadata stream whenever a new content model
        // arrives; the lookup uses the manager's mediaItem id as it is at that moment.
        mediaItemObservable.switchMap { content ->
            manifestMetadataManager.getOrCreate(mediaItem.id).observeMetadata().map {
                PlayerMetadata(content.title.orEmpty(), content.description.orEmpty(), content.metadata, it.videoStreamType)
            }
        }
    }

    val controllerVisibilityObservable: Observable<Boolean> = exoPlayerEventHandler.observeControllerVisibility()

    private val seekRequests: Observable<SeekRequest> = seekMediator.seekRequests.observable
    private val mediaSessionActions: Observable<MediaSessionAction> = mediaSession.events

    private var mediaItem: MediaItem = MediaItem()

    private val audioAttributes: AudioAttributes = AudioAttributes
        .Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.CONTENT_TYPE_MOVIE)
        .build()

    private val disposable = CompositeDisposable()

    init {
        // Unhandled video errors pause-notify on the main thread, and each timeline change
        // re-reads the manifest into the metadata manager.
        disposable.addAll(
            playbackTracker.subscribeToPlayerReady(),
            castInteractor.observeCastEvents().subscribe { onCastEvent(it) },
            exoPlayerEventHandler.observePlayerEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it is PlaybackState.VideoError && !it.isHandled }
                .subscribe { playbackStoppedUseCase.onInterrupted() },
            exoPlayerEventHandler.observeTimelineChangeEvents()
                .subscribe {
                    updateManifestMetadata()
                })
    }

    open var controllerView: DiscoveryMediaPlayerView? = null
        set(value) {
            // Only the new view is registered as the target of controller visibility events; a
            // replaced view is not unregistered here.
            value?.setControllerVisibilityListener(exoPlayerEventHandler)
            field = value
        }

    /**
     * Order matters: the old player is released first, so if DI is gone nothing keeps playing.
     * Live items drop saved state so the restore step cannot seek into an old position. The item
     * is stored before setUpPlayer because that method reads mediaItem.
     */
    override fun load(mediaItem: MediaItem, shouldPlay: Boolean) {

        if (isReleased) return

        releasePlayer()
        if (DependencyInjector.isReleased()) {
            DiscoLogger.warnTagged(logTag, "DI has been released unexpectedly, will NOT play the content.")
            return
        }

        if (mediaItem.contentModel?.isLive() == true) {
            exoPlayerInstanceState.reset()
        }
        updateMediaItem(mediaItem)
        setUpPlayer()
        setPlayWhenReady(shouldPlay)
    }

    override fun reload() {
        // Keeps the current mediaItem; releasePlayer captures the player state that setUpPlayer
        // restores, so playback resumes near the same position.
        releasePlayer()
        setUpPlayer()
    }

    override fun stop(reset: Boolean) {
        // With reset true the playlist is also cleared, so a later prepare has nothing to load
        // until a media source is set again.
        player?.run { stop(); if (reset) clearMediaItems() }
        playbackStoppedUseCase.onInterrupted()
    }

    fun setUpPlayer() {
        // setPlayer must run before the view, audio focus and listener steps, since they all read
        // player.
        setPlayer(getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).get<ExoPlayer>())
        controllerView?.player = player

        updateAudioFocus()

        player?.addListener(exoPlayerEventHandler)
        player?.addAnalyticsListener(exoPlayerEventHandler)
        player?.addListener(eventListener)

        playerListener.registerLogger()

        player?.addListener(playerListener)
        mediaItem.contentModel?.let {
            it.playbackStarted = false
            mediaItemRelay.setValue(it)
        }

        player?.let { debugTextViewHelperProvider.showDebugViews(it, controllerView) }
        // While casting the local player is only wired up, not restored or prepared, so it stays
        // idle.
        if (!castInteractor.isCasting()) {
            exoPlayerInstanceState.restorePlayerState(player, mediaItem.contentModel?.startPosition?.positionMs)
            prepareMediaSource()
        }
    }

    fun isPlaying() = player?.isPlaying ?: false

    fun setVolume(value: Float) {
        player?.volume = value
    }

    private fun updateAudioFocus() {
        // With custom audio focus handling the built-in handling of ExoPlayer is turned off
        val useCustomAudioFocusHandling = isLivePlayback() && config.useCustomAudioFocusHandling
        DiscoLogger.debug("Audio focus, useCustomAudioFocusHandling $useCustomAudioFocusHandling")
        // The second argument tells ExoPlayer whether to handle audio focus itself.
        player?.setAudioAttributes(audioAttributes, !useCustomAudioFocusHandling)

        if (useCustomAudioFocusHandling) {
            audioController.clearAudioFocus()
        }
    }

    fun updateManifestMetadata() {
        // Without a player nothing is updated; without a manifest the metadata is updated with
        // null.
        val player = player ?: return

        manifestMetadataManager.getOrCreate(mediaItem.id)
            ?.updateManifestMetadata(player.currentManifest?.let { ManifestMetadataReader(it).read() })
    }

    fun prepareMediaSource() {
        // Items with no content URL are never prepared, so the player stays idle.
        if (mediaItem.contentUrl == null) return

        // The media source is resolved from Koin with the media item as its parameter.
        val mediaSource: MediaSource = get {
            parametersOf(mediaItem)
        }

        exoPlayerEventHandler.onIsLoadedChange()

        mediaSession.attachSession(player, mediaItem, seekMediator)

        // resetPosition is false so the position set by restorePlayerState survives; the start
        // position seek then follows preparation.
        player?.setMediaSource(mediaSource, false)
        player?.prepare()
        seekToStartPosition(mediaItem)
    }

    fun prepare() {
        player?.prepare()
    }

    fun prepareAndSeekForward() {
        player?.let {
            it.prepare()
            // Re-prepares and nudges 100 ms forward, e.g. from 5000 to 5100 ms.
            it.seekTo(it.currentPosition + 100)
        }
    }

    // Refresh the surface view
    fun refreshVideoSurface(): Unit {
        val currentPlayer = player ?: return
        val view: SurfaceView = controllerView?.videoSurfaceView as SurfaceView? ?: return
        // Clearing and then setting the same surface view makes the player re-attach its output to
        // it; with no player or no view this does nothing.
        with(currentPlayer) {
            videoComponent?.clearVideoSurfaceView(view)
            view.invalidate()
            videoComponent?.setVideoSurfaceView(view)
        }
    }

    open fun releasePlayer() {
        // Listeners are removed before the state capture and release. capturePlayerState must run
        // while player is still set, because setPlayer(null) follows.
        lastManifest = null
        lastPositionMs = 0
        lastBufferedMs = 0
        mediaSession.release()
        player?.removeListener(exoPlayerEventHandler)
        player?.removeListener(eventListener)
        playerListener.release()
        player?.removeListener(playerListener)
        exoPlayerInstanceState.capturePlayerState(player)
        player?.release()
        setPlayer(null)
        playbackStoppedUseCase.onDetached()
        debugTextViewHelperProvider.hideDebugViews()
    }

    open fun saveInstanceState(superState: Parcelable?): Parcelable? {
        return exoPlayerInstanceState.onSaveInstanceState(superState)
    }

    open fun restoreInstanceState(restoredState: Parcelable?): Parcelable? {
        return exoPlayerInstanceState.onRestoreInstanceState(restoredState)
    }

    fun seek(seekRequest: SeekRequest) {
        // While mediated the request goes to the seek controller, and its end position is also
        // kept as the cast position when casting.
        if (seekMediator.isMediating()) {
            seekMediator.requestSeek(seekRequest)
            setCastSeekPosition(seekRequest.endMs)
        } else {
            seekPlayer(seekRequest.endMs)
        }
    }

    fun seekToLiveEdge() {
        // Seeks to the playback tracker's adjusted position.
        seekPlayer(playbackTracker.getAdjustedPosition())
    }

    fun seekPlayer(positionMs: Long) {
        // The discontinuity is reported before seeking, with Long.MIN_VALUE as the old position
        // when there is no player.
        exoPlayerEventHandler.onPositionDiscontinuity(player?.currentPosition ?: Long.MIN_VALUE, positionMs)
        player?.seekTo(positionMs)
    }

    /**
     * Last requested seek position while Chromecast is playing.
     * It is returned by [getPlayerPositionInContentTimeMs] while casting.
     */
    private fun setCastSeekPosition(seekPosition: Long) {
        if (castInteractor.isCasting()) {
            castPositionMs = seekPosition
        }
    }

    /**
     * While casting, returns the last known Chromecast position if there is one;
     * otherwise the ExoPlayer position converted to content time.
     */
    override fun getPlayerPositionInContentTimeMs(ignorePositionFromCast: Boolean): Long {
        // E.g. casting with a last update of 42000 ms returns 42000; after an update with position
        // 0 the sentinel is set and the converted ExoPlayer position is returned.
        if (castInteractor.isCasting() && !ignorePositionFromCast && castPositionMs != Long.MIN_VALUE) {
            DiscoLogger.infoTagged(logTag, "getPlayerPositionInContentTimeMs castPlaybackPosition: $castPositionMs")
            return castPositionMs
        } else {
            val currentPlayerPosition = playerTimeConversionUtil.adjustPositionForCast(this.player?.currentPosition ?: 0)
            DiscoLogger.infoTagged(logTag, "getPlayerPositionInContentTimeMs exoPlayer position in content time: $currentPlayerPosition in stream time: ${this.player?.currentPosition}")
            return currentPlayerPosition
        }
    }

    fun observeMediaSessionEvents(): Observable<MediaSessionAction> = mediaSessionActions

    open fun observeIsPlaying(): Observable<Boolean> = exoPlayerEventHandler.observeIsPlaying()
    fun observeVolume(): Observable<Float> = playerListener.observeVolume()
    open fun observePlayerEvents(): Observable<PlaybackState> = exoPlayerEventHandler.observePlayerEvents()
    fun observeSeekRequests(): Observable<SeekRequest> = seekRequests
    fun observePlayerStates(): Observable<VideoSize> = eventListener.videoSizeObservable

    open fun observeTrackSelection(): Observable<TrackSelectionArray> = exoPlayerEventHandler.observeTrackSelections()
    open fun observeTrackGroups(): Observable<TrackGroupArray> = exoPlayerEventHandler.observeTrackGroups()

    fun getCurrentPlaybackState(): PlaybackState = exoPlayerEventHandler.getCurrentPlaybackState()

    /**
     * Return player's current position. Important notice: In case of casting, this does not reflect chromecast's position!
     */
    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L

    /**
     * Return the current player's duration in milliseconds (`Long`)
     */
    fun getDurationMs(): Long {
        // While casting this is the cast duration including ads; otherwise the tracker's adjusted
        // position.
        return if (castInteractor.isCasting()) {
            castDurationMs
        } else {
            playbackTracker.getAdjustedPosition()
        }
    }

    /**
     * Return the currently buffered position.
     */
    fun getBufferedPosition(): Long = player?.bufferedPosition ?: 0L

    fun rewind(speedFactor: Int): Long {
        // Clamped at 0 and needs playerViewAttributes set; e.g. position 10000, step 15000, factor
        // 1 gives -5000, returned as 0.
        return Math.max((getPlayerPositionInContentTimeMs() - config.playerViewAttributes!!.seekStepMs * speedFactor), 0L)
    }

    fun fastForward(speedFactor: Int): Long {
        // Clamped at the duration converted with adjustPositionForCast; e.g. position 50000, step
        // 15000, factor 2 gives 80000 unless the converted duration is smaller.
        return Math.min((getPlayerPositionInContentTimeMs() + config.playerViewAttributes!!.seekStepMs * speedFactor), playerTimeConversionUtil.adjustPositionForCast(getDurationMs()))
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player?.playWhenReady = playWhenReady
    }

    fun updateMediaItem(mediaItem: MediaItem) {
        storeMediaItem(mediaItem)
    }

    fun setPlayer(value: ExoPlayer?) {
        // The tracker is updated first so both always refer to the same player.
        playbackTracker.player = value
        player = value
    }

    fun storeMediaItem(value: MediaItem) {
        // Keeps the tracker's content model in step with the manager's item.
        playbackTracker.contentModel = value
        mediaItem = value
    }

    private fun onCastEvent(castEvent: CastEvent) {
        if (castEvent is CastEvent.CastPlaybackPositionUpdated) {
            DiscoLogger.infoTagged(logTag, "CastPlaybackPositionUpdated pos: ${castEvent.positionMs} duration: ${castEvent.durationMs} total ad duration: $adDurationMs")
            // The ad total comes from the latest CastPlaybackPlaying and is 0 before one arrives;
            // e.g. 600000 ms content plus 90000 ms of ads gives 690000.
            castDurationMs = castEvent.durationMs + adDurationMs
            // Positions of 0 or less count as unknown and reset the sentinel.
            castPositionMs = if (castEvent.positionMs > 0 ) {
                 castEvent.positionMs
            } else {
                Long.MIN_VALUE
            }
        } else if (castEvent is CastEvent.CastPlaybackPlaying) {
            // Summed over every ad break of the cast playback.
            adDurationMs = castEvent.adBreaks.map { it.duration }.sum()
        }
    }

    fun seekToStartPosition(mediaItem: MediaItem) {
        // Only positive offsets seek, going through seek so an active seek mediator receives them;
        // the live edge start is only logged and any other start position is ignored.
        when (val startPosition = mediaItem.contentModel?.startPosition) {
            is StartPosition.OffsetPosition -> if (startPosition.offsetMs > 0) {
                DiscoLogger.debug("seekToStartPosition: ${startPosition.offsetMs}")
                seek(SeekRequest(0L, startPosition.offsetMs, PlaybackOrigin.PLAYER))
            }
            is StartPosition.LiveEdgePosition -> DiscoLogger.debug("seekToStartPosition: live edge")
            else -> {}
        }
    }

    private fun isLivePlayback(): Boolean {
        // True only when the content model exists and reports live.
        return (mediaItem.contentModel?.isLive() == true)
    }
}
