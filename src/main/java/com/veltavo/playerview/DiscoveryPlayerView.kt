/*
 * A ConstraintLayout that stacks a media player view, a client ad view, an error view and a debug
 * overlay. It passes playback, event, fullscreen and playlist calls to the wrapped player through
 * Kotlin interface delegation. Its helpers come from Koin: the ads controller, key handler,
 * plugin, error presenter and seek controller are injected lazily, and several session values
 * share one "playerSession" scope. Construction has a fixed order: inflate the error and debug
 * views, give the error view its presenter, install the hierarchy listener, then add the four
 * children.
 */
package com.veltavo.playerview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.ads.AdsController
import com.veltavo.ads.client.AdView
import com.veltavo.common.isTvMode
import com.veltavo.debugoverlay.DebugOverlayListener
import com.veltavo.debugoverlay.PlayerDebugOverlayView
import com.veltavo.di.DependencyInjector
import com.veltavo.di.playerSessionQualifier
import com.veltavo.errors.ErrorPresenter
import com.veltavo.errors.PlayerControls
import com.veltavo.errors.PlayerErrorView
import com.veltavo.exoplayer.SeekController
import com.veltavo.plugin.PlayerPlugin
import com.veltavo.presenter.KeyEventHandler
import com.veltavo.presenter.PlayerViewContract
import com.veltavo.utils.connectivity.ConnectionStatus
import com.veltavo.utils.connectivity.ConnectivityProvider
import com.veltavo.utils.connectivity.MobileDataNetworkCallback
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.R
import com.veltavo.videoplayer.common.core.FullscreenListener
import com.veltavo.videoplayer.common.core.PlaybackController
import com.veltavo.videoplayer.common.core.PlaybackInitiator
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerStateChange
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.plugin.ads.click.AdClickHandler
import com.veltavo.videoplayer.common.plugin.ads.client.AdClientView
import com.veltavo.videoplayer.common.plugin.ads.client.AdClient as ClientAdPlugin
import com.google.android.exoplayer2.upstream.cache.Cache
import org.koin.core.parameter.parametersOf
import io.reactivex.Observable
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.events.NextItemPlaybackEvent

/**
 * The constructor parses the attributes once into resolvedAttrs and hands them to both the media
 * view and the ad view, so the two read the same values; every delegated interface is bound to the
 * player instance that exists at construction time.
 */
@Suppress("LargeClass", "TooManyFunctions")
open class DiscoveryPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val resolvedAttrs: PlayerViewAttributes = PlayerViewAttributes(context, attrs),
    private val discoveryMediaPlayerView: DiscoveryMediaPlayerView =
        DiscoveryMediaPlayerView(context, attrs, defStyleAttr, resolvedAttrs),
    private val clientAdView: AdView = AdView(context, attrs, defStyleAttr, resolvedAttrs),
    private val adClickPluginContext: AdClickHandler = AdClickHandler(context)
) : ConstraintLayout(context, attrs, defStyleAttr),
    PlayerEvents by discoveryMediaPlayerView.discoveryPlayer,
    PlaybackController by discoveryMediaPlayerView.discoveryPlayer,
    FullscreenListener by discoveryMediaPlayerView.discoveryPlayer,
    PlaylistController by discoveryMediaPlayerView.discoveryPlayer,
    PlayerViewContract, PlayerControls {

    /**
     * Koin's inject is lazy, so the ads controller is only created on first access, and it
     * receives this view and the shared player.
     */
    private val playerAdManager by DependencyInjector.getKoin(context).inject<AdsController> {
        parametersOf(context, this, discoveryMediaPlayerView.discoveryPlayer)
    }

    /**
     * Creating the key handler also forces creation of playerAdManager, because it is passed as a
     * parameter.
     */
    private val playerViewPresenter by DependencyInjector.getKoin(context).inject<KeyEventHandler> {
        parametersOf(
            context,
            this,
            discoveryMediaPlayerView.discoveryPlayer.playlist,
            playerAdManager
        )
    }
    private val discoveryPluginDelegate by DependencyInjector.getKoin(context).inject<PlayerPlugin> {
        parametersOf(discoveryMediaPlayerView.discoveryPlayer)
    }

    /**
     * getOrCreateScope returns the existing "playerSession" scope when there is one, so these
     * three values and debugOverlay come from the same scope instance.
     */
    private val connectivityProvider: ConnectivityProvider by DependencyInjector.getKoin(context)
        .getOrCreateScope("playerSession", playerSessionQualifier()).inject()
    private val streamOverMobileUseCase: ConnectionStatus by DependencyInjector.getKoin(context)
        .getOrCreateScope("playerSession", playerSessionQualifier()).inject()
    private val connectivityCallback: MobileDataNetworkCallback by DependencyInjector.getKoin(context)
        .getOrCreateScope("playerSession", playerSessionQualifier()).inject()
    /**
     * This is resolved eagerly at construction, not lazily, and is null when the scope has no
     * definition for it; it is only used for key events in TV mode.
     */
    private val debugOverlay: DebugOverlayListener? = DependencyInjector.getKoin(context)
        .getOrCreateScope("playerSession", playerSessionQualifier()).getOrNull()

    /**
     * The presenter takes playerErrorView as a parameter, so it must not be touched before init
     * inflates that view, or reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private val playerErrorHandler by DependencyInjector.getKoin(context).inject<ErrorPresenter> {
        parametersOf(
            this,
            playerErrorView,
            discoveryMediaPlayerView.discoveryPlayer,
            connectivityProvider,
            streamOverMobileUseCase
        )
    }

    private val seekMediator by DependencyInjector.getKoin(context).inject<SeekController>()

    private lateinit var playerErrorView: PlayerErrorView
    private val debugOverlayView: PlayerDebugOverlayView

    private val listeners = mutableListOf<(DiscoveryMediaPlayerView) -> Unit>()

    open val adViewLayout: FrameLayout
        get() = clientAdView.adViewLayout
    open val adImpl: AdClientView?
        get() = clientAdView.adImpl

    /**
     * Only the addition of the media player view triggers listeners, and removals are ignored;
     * post defers the call to a later main-thread pass, so listeners run after addView has
     * returned.
     */
    fun setupHierarchyListener() {
        this.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                if (child == discoveryMediaPlayerView) {
                    post { notifyListeners() }
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }
        })
    }

    /**
     * Listeners run in the order they were added; an empty list does nothing.
     */
    fun notifyListeners() {
        listeners.forEach { listener: (DiscoveryMediaPlayerView) -> Unit ->
            listener(discoveryMediaPlayerView)
        }
    }

    /**
     * Pushes the state into the player's castEvent value rather than changing any view here.
     */
    open fun dispatchPlayerState(state: PlayerStateChange) {
        discoveryMediaPlayerView.discoveryPlayer.castEvent.setValue(state)
    }

    // Player View API
    override fun setLoadingVisible(show: Boolean) {
        // if the ads are visible then don't allow update the mediaplayer & the error views
        if (clientAdView.visibility == View.VISIBLE) return
        // With ads hidden, show true swaps the media view for the error view and false swaps them
        // back, so exactly one of the two stays visible.
        if (show) {
            discoveryMediaPlayerView.visibility = View.GONE
            playerErrorView.visibility = View.VISIBLE
            return
        }
        discoveryMediaPlayerView.visibility = View.VISIBLE
        playerErrorView.visibility = View.GONE
    }

    /** Host API (e.g. Luna's VideoContainerView): the player's playback states. */
    fun getPlayerStateObservable(): Observable<PlaybackState> = discoveryMediaPlayerView.discoveryPlayer.playerEventStream

    /** Items the viewer picked on the play-next overlay. */
    fun getUpNextClickedObservable(): Observable<MediaItem> = discoveryMediaPlayerView.discoveryPlayer.playNextContentStream

    /** Each completed item, and whether the next one will start. */
    fun getVideoCompletedObservable(): Observable<NextItemPlaybackEvent> =
        discoveryMediaPlayerView.discoveryPlayer.playbackCompletedStream

    /**
     * Comes straight from the player, like the other observables above.
     */
    fun getFullscreenModeObservable(): Observable<FullscreenMode> =
        discoveryMediaPlayerView.discoveryPlayer.getFullscreenModeObservable()

    /**
     * Looks up ExtraOverlayState from Koin on every read, so the value is never cached in this
     * view.
     */
    val isInPipMode: Boolean
        get() = DependencyInjector.getKoin(context).get<ExtraOverlayState>().isPipModeEnabled

    /** Reloads the current item after an error. */
    fun retryPlayback() = discoveryMediaPlayerView.discoveryPlayer.reload()

    /**
     * The reverse of the show branch in setLoadingVisible.
     */
    override fun resetErrorState() {
        playerErrorView.visibility = View.GONE
        discoveryMediaPlayerView.visibility = View.VISIBLE
    }

    /**
     * Clears the error layout first, so the controller is shown over a visible media view.
     */
    override fun showPlaybackResumed() {
        resetErrorState()
        discoveryMediaPlayerView.showController()
    }

    /**
     * Routed through the key handler presenter, which also holds the playlist and ads controller.
     */
    override fun playNext() {
        playerViewPresenter.playNext()
    }

    /** Plays the playlist's next item at the viewer's request, told apart by its [trigger] (e.g. the end card). */
    fun playNext(trigger: PlaybackType) = playNext(PlaybackInitiator.USER, trigger)

    /**
     * Only the ad view keeps the plugin; this class stores nothing itself.
     */
    open fun setClientAdPlugin(pluginClient: ClientAdPlugin<*>) {
        clientAdView.setClientAdPlugin(pluginClient)
    }

    /**
     * The key handler sees every event, including null, before any is consumed. The three play and
     * pause codes return true, so children never receive them. Example: a FAST_FORWARD down event
     * with repeatCount 2 is sent on as a DPAD_RIGHT down event with repeatCount 2 and the same
     * times.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        playerViewPresenter.handleKeyEvent(event)
        event?.takeIf { context.isTvMode() }?.let { debugOverlay?.onKeyEvent(it) }
        // Fast-forward and rewind are passed on as D-pad right and left
        return when (event?.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE -> true
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> this.dispatchMappedKeyEvent(event, KeyEvent.KEYCODE_DPAD_RIGHT)
            KeyEvent.KEYCODE_MEDIA_REWIND -> this.dispatchMappedKeyEvent(event, KeyEvent.KEYCODE_DPAD_LEFT)
            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Calling super skips this class's override, so the remapped event does not go through the key
     * handler or the debug overlay a second time. The five-argument KeyEvent constructor does not
     * carry over meta state or the source device.
     */
    private fun dispatchMappedKeyEvent(originalEvent: KeyEvent, mappedCode: Int) =
        super.dispatchKeyEvent(
            KeyEvent(
                originalEvent.downTime,
                originalEvent.eventTime,
                originalEvent.action,
                mappedCode,
                originalEvent.repeatCount
            )
        )

    /**
     * A null cache is ignored; a non-null one is declared in the session scope so later lookups
     * there can resolve it.
     */
    @Suppress("UNUSED")
    fun setDownloadsCache(cache: Cache?) {
        if (cache != null) {
            DependencyInjector.getKoin(context)
                .getOrCreateScope("playerSession", playerSessionQualifier())
                .declare(cache)
        }
    }

    /**
     * Forwards to the player; this view does no setup of its own here.
     */
    override fun initialize() {
        discoveryMediaPlayerView.discoveryPlayer.initialize()
    }

    init {
        DiscoLogger.debug("Creating DiscoveryPlayerView - $this")
        // attachToRoot is false, so inflation only creates the view, and it is added later in the
        // required order.
        playerErrorView = LayoutInflater.from(context).inflate(
            R.layout.player_error_view,
            this,
            false
        ) as PlayerErrorView

        debugOverlayView = LayoutInflater.from(context).inflate(
            R.layout.player_debug_overlay_view,
            this,
            false
        ) as PlayerDebugOverlayView
        // This is the first access to playerErrorHandler, so the presenter is built here, just
        // after playerErrorView exists.
        playerErrorView.errorHandler = playerErrorHandler

        setupHierarchyListener() // Notifies listeners once the media player view is added
        // Add order sets drawing order: later children are drawn on top, so the debug overlay is
        // on top and the ad view sits above the media view.
        addView(this.discoveryMediaPlayerView)
        addView(this.clientAdView)
        addView(this.playerErrorView)
        addView(this.debugOverlayView)
    }

    open val retryObservable: Observable<Unit> = playerErrorHandler.retryEvents
}
