/*
 * Ties the view, playlist and ad controller to a Koin "playerSession" scope, and forwards Android
 * lifecycle callbacks to the plugin manager as PluginLifecycleEvents. Session objects are resolved
 * lazily from that scope on first use. onStart must run before the other callbacks, because it
 * assigns the plugin manager they all emit to. The stopped and destroyed flags keep a repeated
 * stop or destroy from running twice. As a playlist listener it pushes selected items into the
 * player, and as a key handler it routes TV key presses and next-item requests.
 */
package com.veltavo.presenter

import android.content.Context
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.ads.AdsController
import com.veltavo.common.isTvMode
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.playerSessionQualifier
import com.veltavo.exoplayer.ExoPlayerHolder
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.player.cast.state.CastState
import com.veltavo.playerview.controls.TvPlayerControls
import com.veltavo.playlist.PlaylistListener
import com.veltavo.playlist.PlaylistManager
import com.veltavo.playnext.PlayNextState
import com.veltavo.remoteconfig.RemoteConfigProvider
import com.veltavo.utils.PlaybackAnalytics
import com.veltavo.utils.integration.test.PlayerStateTestObserver
import com.veltavo.utils.lifecycle.ForegroundState
import com.veltavo.utils.log.DiscoLogger as PlayerLogger
import com.veltavo.videoplayer.EventStream
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.plugin.PluginLifecycleEvent
import com.veltavo.videoplayer.common.plugin.PluginManager
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import io.reactivex.Observable

/**
 * PlayerPresenter connects the view with the player and passes lifecycle events on to the plugin manager.
 */
@Suppress("LateinitUsage")
class PlayerPresenter(
    private val context: Context,
    private val view: PlayerViewContract,
    private val playlistProvider: PlaylistManager,
    private val playerAdManager: AdsController,
    private val exoPlayerLifecycleObserver: ExoPlayerHolder,
    override val koinInstance: Koin = DependencyInjector.getKoin(context),
    var isInitialized: Boolean = false
) : LifecycleObserver, KoinAware, PlaylistListener, KeyEventHandler {

    /**
     * Like the properties below, this is resolved lazily from the same named scope, which
     * getOrCreateScope creates on first access and reuses afterwards.
     */
    val player: VideoPlayer by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()

    val integrationTest: PlayerStateTestObserver by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()

    val playbackAnalytics: PlaybackAnalytics by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()

    /**
     * The named qualifier picks the EventStream bound under PlayNextState rather than an
     * unqualified binding.
     */
    private val playNextEvents: EventStream by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject(named<PlayNextState>())
    private val castState: Observable<CastState> by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject(named<CastState>())
    private val remoteConfigProvider: RemoteConfigProvider by getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).inject()

    /**
     * Built at construction only in TV mode and rebuilt on every foreground start; otherwise it
     * stays null and key events go nowhere.
     */
    private var tvPlayerControls: TvPlayerControls? = if (context.isTvMode()) {
        getKoin().getOrCreateScope("playerSession", playerSessionQualifier()).get<TvPlayerControls> { parametersOf(view) }
    } else {
        null
    }

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var destroyed = false
    private var stopped = false
    private val lifecycleHelper: ForegroundState by inject()
    /**
     * Reading player here resolves it during construction rather than on first use. The value is
     * null when playerViewConfig or its coordinator is null.
     */
    private val overlayCoordinator: OverlayViewCoordinator? = player.playerViewConfig?.getOverlayViewCoordinator()

    /**
     * Assigned in onStart. onStop, onResume, onPause, onDestroy and ensurePluginManager all read
     * it, so each needs a prior onStart.
     */
    private lateinit var discoveryPluginManager: PluginManager

    override fun onItemSelected(mediaItem: MediaItem) {
        // Pushes the chosen item into the player's content stream, then hides the server-side ad
        // overlay.
        player.contentItem.emit(mediaItem)
        playerAdManager.hideServerSideAdOverlay()
    }

    override fun handleKeyEvent(keyEvent: KeyEvent?) {
        // Null events and any event outside TV mode are dropped; in TV mode a null
        // tvPlayerControls also drops it.
        keyEvent?.takeIf { context.isTvMode() }?.let {
            tvPlayerControls?.dispatchKeyEvent(it)
        }
    }

    override fun playNext() {
        playlistProvider.next(canPlayAds())
    }

    fun canPlayAds(): Boolean =
        playerAdManager.isVideoPlayer() and (player.castState.value != CastState.Connected)

    // region Lifecycle events

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        PlayerLogger.debug("ON_START")
        // Clears the stop guard so the next onStop is handled; analytics starts and the test
        // observer is released before plugins hear anything.
        stopped = false
        playbackAnalytics.start()
        integrationTest.release()
        // Assigned on the first start, foreground or background, as every callback emits on it.
        if (!::discoveryPluginManager.isInitialized) discoveryPluginManager = getKoin().get()

        // Only a foreground start rebuilds the TV controls and restarts the plugin manager; a
        // background start pauses playback instead.
        if (lifecycleHelper.isForeground()) {
            if (context.isTvMode()) {
                tvPlayerControls = getKoin().getOrCreateScope("playerSession", playerSessionQualifier())
                    .get<TvPlayerControls> { parametersOf(view) }
            }
            ensurePluginManager()
        } else {
            player.pausePlayback()
        }
        // Sent on every start, not just the first, and after the foreground restart so restarted
        // plugins receive it.
        discoveryPluginManager.emit(PluginLifecycleEvent.ON_CREATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Ignores a second stop before the next start, and any stop after destroy.
        if (stopped) return
        if (destroyed) return
        stopped = true
        PlayerLogger.debug("ON_STOP")
        discoveryPluginManager.emit(PluginLifecycleEvent.ON_STOP)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (destroyed) return
        PlayerLogger.debug("ON_DESTROY")
        // Resets the ExoPlayer holder and sets the flag before tearing down the session and
        // player; plugins hear ON_DESTROY last.
        exoPlayerLifecycleObserver.reset()
        destroyed = true
        player.getPlayerSession().destroy()
        player.onDestroy()
        discoveryPluginManager.emit(PluginLifecycleEvent.ON_DESTROY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        PlayerLogger.debug("ON_RESUME")
        discoveryPluginManager.emit(PluginLifecycleEvent.ON_RESUME)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        PlayerLogger.debug("ON_PAUSE")
        discoveryPluginManager.emit(PluginLifecycleEvent.ON_PAUSE)
    }

    fun ensurePluginManager() {
        // Needs discoveryPluginManager assigned, which onStart does before calling this.
        discoveryPluginManager.restart()
    }
    // endregion
}
