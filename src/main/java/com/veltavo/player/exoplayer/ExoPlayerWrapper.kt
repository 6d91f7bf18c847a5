package com.veltavo.player.exoplayer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.SubtitleView
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.PlayerViewType
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getPreMainContentDurationMs
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.config.ConfigFlags
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.mediasession.MediaSessionCallback
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.utils.CaptionStyleProvider
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import com.veltavo.player.utils.playback.PlaybackFocusListener
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.core.parameter.parametersOf

/**
 * Owns the session's ExoPlayer: builds it for each load from the "playerSession" scope, attaches
 * the analytics listeners and the media session, renders into the views it creates, and carries
 * out loads, seeks, mute and release. Positions handed in and out are content time unless a name
 * says stream or window time.
 */
class ExoPlayerWrapper internal constructor(
    private val eventHandler: ExoPlayerEventHandler,
    private val seekRequestRelay: SeekRequestRelay,
    private val castInteractor: CastInteractor,
    private val streamPositionResolver: StreamPositionResolver,
    private val playbackFocusListener: PlaybackFocusListener,
    private val mediaSessionCallback: MediaSessionCallback,
    private val playerEvents: PlayerEvents,
    private val eventPublisher: EventPublisher,
    private val analyticsListenerRegistry: AnalyticsListenerRegistry,
    private val captionStyleProvider: CaptionStyleProvider,
    private val safeZoneConfigObservable: Observable<SafeZoneConfig>
) : PlayerLifecycleObserver {

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var exoPlayer: ExoPlayer? = null
    private var videoView: View? = null
    private var subtitleView: SubtitleView? = null
    private var headlessContainer: ViewGroup? = null
    private var currentMediaItem: MediaItem? = null
    private var currentStreamInfo: StreamInfo? = null
    private var pendingStart: PlaybackPosition? = null
    private var pendingContentStart: PlaybackPosition? = null
    private var volumeBeforeMute = 1f

    /** Set by the player when it releases the engine for the background and cleared on return. */
    var isReleased: Boolean = false

    var safeZoneHeight: Int = 0
        private set
    var safeZoneWidth: Int = 0
        private set

    private var safeZoneConfig: SafeZoneConfig? = null
    private val safeZoneLayoutListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateSafeZone() }

    /** Position inside the current window (stream time of the engine). */
    val positionInWindowMs: Long
        get() = exoPlayer?.currentPosition ?: 0L

    init {
        // Seek requests from the player API and from the media session go through one relay.
        seekRequestRelay.seekRequestsObservable
            .subscribe { executeSeek(it) }
            .addTo(compositeDisposable)
    }

    // region views
    fun createSurfaceView(context: Context, viewType: PlayerViewType): View =
        when (viewType) {
            PlayerViewType.SURFACE_VIEW -> SizeReportingSurfaceView(context, eventPublisher)
            PlayerViewType.TEXTURE_VIEW -> SizeReportingTextureView(context, eventPublisher)
        }.also { videoView = it; it.addOnLayoutChangeListener(safeZoneLayoutListener) }

    fun createSubtitleContainer(context: Context): View =
        SubtitleView(context).apply { setStyle(captionStyleProvider.getCaptionStyle()) }
            .also { subtitleView = it }

    fun createPlayerView(context: Context, viewType: PlayerViewType): View {
        val frame = android.widget.FrameLayout(context)
        frame.addView(createSurfaceView(context, viewType))
        frame.addView(createSubtitleContainer(context))
        return frame
    }

    fun setHeadlessContainerView(container: ViewGroup) {
        headlessContainer = container
        container.addOnLayoutChangeListener(safeZoneLayoutListener)
    }

    /**
     * Keeps the safe zone (the area overlays may use above the bottom margin) in step with the
     * configured margin and the size of the video view.
     */
    fun subscribeToSafeZone() {
        safeZoneConfigObservable
            .subscribe { config ->
                safeZoneConfig = config
                updateSafeZone()
            }
            .addTo(compositeDisposable)
    }

    private fun updateSafeZone() {
        val config = safeZoneConfig ?: return
        val view = videoView ?: headlessContainer
        val width = view?.width ?: 0
        val height = view?.height ?: 0
        safeZoneWidth = width
        safeZoneHeight = (height * (1f - config.bottomMarginPercentage / 100f)).toInt()
    }
    // endregion

    // region loading
    /**
     * Builds a new engine for the item, prepares its primary stream and starts it when autoPlay is
     * set, or with an ad-tech plugin once the plugin is ready (its onPluginReady resumes the engine).
     * A resumed load keeps the current position; any other starts at the item's initial
     * playback position (a UTC time, which needs the stream's window, once the window is known; with
     * an ad-tech plugin a content time, which needs its timeline, once the plugin resumes the engine).
     */
    fun loadWhenReady(mediaItem: MediaItem, autoPlay: Boolean, isResuming: Boolean) {
        val streamInfo = mediaItem.getStreamInfo(StreamInfo.Type.PRIMARY)
            ?: mediaItem.playable?.streamInfos?.firstOrNull()
            ?: return
        val resumePositionMs = if (isResuming) exoPlayer?.currentPosition else null
        releasePlayer()
        currentMediaItem = mediaItem
        currentStreamInfo = streamInfo
        val start = mediaItem.metadata.initialPlaybackPosition
        pendingStart = start.takeIf { resumePositionMs == null && it is PlaybackPosition.LiveStreamPositionUtc }
        pendingContentStart = start.takeIf {
            resumePositionMs == null && ConfigFlags.enabled && it is PlaybackPosition.ContentPlaybackPosition && it.positionMs > 0
        }
        loadStream(mediaItem, streamInfo, autoPlay && !ConfigFlags.enabled, resumePositionMs ?: toStreamPositionMs(start))
    }

    /** Loads the fallback stream of the current item, if it has one, from the current position. */
    fun reloadWithFallbackManifest() {
        val mediaItem = currentMediaItem ?: return
        val fallback = mediaItem.getStreamInfo(StreamInfo.Type.FALLBACK) ?: return
        loadStream(mediaItem, fallback, exoPlayer?.playWhenReady ?: true, exoPlayer?.currentPosition)
    }

    /** Prepares the current engine again after an error, keeping its media and position. */
    fun prepareExoPlayer() {
        if (exoPlayer == null) {
            currentMediaItem?.let { loadWhenReady(it, autoPlay = true, isResuming = false) }
        } else {
            exoPlayer?.prepare()
        }
    }

    private fun loadStream(mediaItem: MediaItem, streamInfo: StreamInfo, autoPlay: Boolean, startPositionMs: Long?) {
        releasePlayer()
        val scope = PlayerDi.requireKoin().getScopeOrNull("playerSession")
            ?: throw PlayerAlreadyDestroyedException()
        val player = scope.get<ExoPlayer>(parameters = { parametersOf(mediaItem.metadata) })
        val mediaSource = scope.get<MediaSource>(parameters = { parametersOf(streamInfo) })

        analyticsListenerRegistry.attachListeners(player)
        player.addListener(eventHandler)
        eventHandler.startStreamLoad(streamInfo)
        when (val view = videoView) {
            is android.view.SurfaceView -> player.setVideoSurfaceView(view)
            is android.view.TextureView -> player.setVideoTextureView(view)
        }
        player.addListener(object : androidx.media3.common.Player.Listener {
            override fun onCues(cueGroup: androidx.media3.common.text.CueGroup) {
                subtitleView?.setCues(cueGroup.cues)
            }

            override fun onTimelineChanged(timeline: androidx.media3.common.Timeline, reason: Int) {
                if (!timeline.isEmpty) pendingStart?.let { pendingStart = null; seekToPlaybackPosition(it, SeekInitiator.PLAYER) }
            }
        })
        if (startPositionMs != null) {
            player.setMediaSource(mediaSource, startPositionMs)
        } else {
            player.setMediaSource(mediaSource)
        }
        player.playWhenReady = autoPlay
        player.prepare()
        mediaSessionCallback.bindPlayer(player, mediaItem, streamInfo, seekRequestRelay)

        exoPlayer = player
        currentStreamInfo = streamInfo
        isReleased = false
        PsdkLogger.debug("ExoPlayerWrapper - loaded ${streamInfo.type} stream ${streamInfo.url}")
    }
    // endregion

    // region playback control
    fun setPlayWhenReady(playWhenReady: Boolean) {
        exoPlayer?.playWhenReady = playWhenReady
    }

    fun seekInitiate(seekRequest: SeekRequest) = seekRequestRelay.requestSeek(seekRequest)

    fun seekToPlaybackPosition(playbackPosition: PlaybackPosition, seekInitiator: SeekInitiator) {
        val player = exoPlayer ?: return
        val targetMs = toStreamPositionMs(playbackPosition)
        PsdkLogger.debug("ExoPlayerWrapper - seek to $targetMs by $seekInitiator")
        reportSeek(player, targetMs, seekInitiator)
        player.seekTo(targetMs)
    }

    /** Tells the player's listeners (the ad SDK among them) of a seek: where to, the playhead before it and who asked. */
    private fun reportSeek(player: ExoPlayer, streamPositionMs: Long, seekInitiator: SeekInitiator) =
        eventHandler.emitSeekEvent(
            streamPositionMs,
            PlayheadData(player.currentPosition, getPlayerPositionInContentTimeMs(), getProgramDateTimeMs(), getPlaybackDurationMs() ?: 0L),
            seekInitiator
        )

    /**
     * Stream position (engine window ms) of a playback position: the live edge is the window's
     * default position, a UTC time is taken from the window's start, a main-content position comes
     * after the periods before the main one; C.TIME_UNSET (the engine's default position) while
     * the engine has no window for the live edge or a UTC time.
     */
    private fun toStreamPositionMs(playbackPosition: PlaybackPosition): Long {
        val window = exoPlayer?.takeUnless { it.currentTimeline.isEmpty }
            ?.let { it.currentTimeline.getWindow(it.currentMediaItemIndex, androidx.media3.common.Timeline.Window()) }
        return when (playbackPosition) {
            is PlaybackPosition.StreamPlaybackPosition -> playbackPosition.positionMs
            is PlaybackPosition.ContentPlaybackPosition ->
                streamPositionResolver.toPlayerTime(playbackPosition.positionMs)
            is PlaybackPosition.ContentStartPosition -> streamPositionResolver.toPlayerTime(0L)
            is PlaybackPosition.MainContentRelativePlaybackPosition ->
                currentStreamInfo.getPreMainContentDurationMs() + playbackPosition.positionMs
            is PlaybackPosition.LiveStreamPositionUtc ->
                window?.takeIf { it.windowStartTimeMs != C.TIME_UNSET }
                    ?.let { playbackPosition.positionInUtcMs - it.windowStartTimeMs } ?: C.TIME_UNSET
            is PlaybackPosition.LiveEdgePosition -> window?.defaultPositionMs ?: C.TIME_UNSET
            is PlaybackPosition.StreamStartPosition -> 0L
        }
    }

    /** Seeks to a playback position (content or stream time) for the ad-tech plugin, without changing play/pause. */
    fun seekTo(playbackPosition: PlaybackPosition) {
        seekToPlaybackPosition(playbackPosition, SeekInitiator.PLUGIN)
    }

    /**
     * Plays from a playback position; with null playback resumes where the engine is, or at the
     * content start that waited for the plugin (see loadWhenReady).
     */
    fun resumeAt(playbackPosition: PlaybackPosition?) {
        exoPlayer?.let {
            playbackPosition?.let { position -> seekToPlaybackPosition(position, SeekInitiator.PLUGIN) }
                ?: pendingContentStart?.let { position -> seekToPlaybackPosition(position, SeekInitiator.PLAYER) }
            pendingContentStart = null
            it.playWhenReady = true
        }
    }

    /** Moves the playhead forward by the engine's seek-forward increment (retry past a bad spot). */
    fun seekForward() {
        exoPlayer?.let { reportSeek(it, it.currentPosition + it.seekForwardIncrement, SeekInitiator.PLAYER); it.seekForward() }
    }

    fun mute() {
        exoPlayer?.let {
            if (it.volume > 0f) volumeBeforeMute = it.volume
            it.volume = 0f
        }
    }

    fun unmute() {
        exoPlayer?.volume = volumeBeforeMute
    }

    fun isMuted(): Boolean = exoPlayer?.volume == 0f

    fun releasePlayer() {
        exoPlayer?.let {
            analyticsListenerRegistry.detachListeners(it)
            it.release()
        }
        exoPlayer = null
    }

    fun stopAndRelease() {
        exoPlayer?.stop()
        mediaSessionCallback.releaseSession()
        releasePlayer()
    }
    // endregion

    // region positions
    fun getPositionInStreamMs(): Long = exoPlayer?.currentPosition ?: 0L

    /**
     * The playhead in content time; as DVR the whole window counts as content, so no program
     * bounds are applied.
     */
    fun getPlayerPositionInContentTimeMs(asDvr: Boolean = false): Long {
        val positionMs = exoPlayer?.currentPosition ?: return 0L
        return if (asDvr) positionMs else streamPositionResolver.toStreamTime(positionMs)
    }

    fun getMaxAvailableWindowInContentTimeMs(): Long {
        val durationMs = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET } ?: return 0L
        return streamPositionResolver.toStreamTime(durationMs)
    }

    fun getPlaybackDurationMs(): Long? = exoPlayer?.duration?.takeIf { it != C.TIME_UNSET }

    /**
     * Program date time of the playhead (wall-clock ms, from the live window's start time plus the
     * position in the window); -1 when the stream carries no window start time (VOD).
     */
    fun getProgramDateTimeMs(): Long {
        val player = exoPlayer ?: return -1L
        val timeline = player.currentTimeline
        if (timeline.isEmpty) return -1L
        val window = timeline.getWindow(player.currentMediaItemIndex, androidx.media3.common.Timeline.Window())
        return if (window.windowStartTimeMs == C.TIME_UNSET) -1L else window.windowStartTimeMs + player.currentPosition
    }

    /** Wall-clock time of the playhead for live streams, else the window position. */
    fun getCurrentAbsolutePositionMs(): Long {
        val player = exoPlayer ?: return 0L
        val window = androidx.media3.common.Timeline.Window()
        if (!player.currentTimeline.isEmpty) {
            player.currentTimeline.getWindow(player.currentMediaItemIndex, window)
            if (window.windowStartTimeMs != C.TIME_UNSET) {
                return window.windowStartTimeMs + player.currentPosition
            }
        }
        return player.currentPosition
    }

    /**
     * How far the live playhead lags the program date-time of the window, or null when the
     * stream carries none.
     */
    fun getPdtOffset(): Long? {
        val player = exoPlayer ?: return null
        if (player.currentTimeline.isEmpty) return null
        val window = androidx.media3.common.Timeline.Window()
        player.currentTimeline.getWindow(player.currentMediaItemIndex, window)
        return window.currentUnixTimeMs.takeIf { window.windowStartTimeMs != C.TIME_UNSET && it != C.TIME_UNSET }
            ?.let { it - (window.windowStartTimeMs + player.currentPosition) }
    }
    // endregion

    private fun executeSeek(seekRequest: SeekRequest) {
        seekToPlaybackPosition(
            PlaybackPosition.StreamPlaybackPosition(seekRequest.requestedPlayheadMs),
            seekRequest.seekInitiator
        )
    }

    override fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {
        playbackFocusListener.onInterrupted()
    }

    override fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {
        playbackFocusListener.onInterruptionEnded()
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        stopAndRelease()
    }
}
