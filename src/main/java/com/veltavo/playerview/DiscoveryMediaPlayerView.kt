/*
 * Hosts the player inside a PlayerView subclass and wires it to objects from a shared Koin scope
 * named "playerSession". On construction it hands its XML attributes and itself to the
 * VideoPlayer, registers with the lifecycle registry, inflates the controls layout into itself and
 * resolves PlayerControls with itself as parameter. Once attached to a window it passes its
 * view-tree lifecycle owner to the registry. Saved state passes through the VideoPlayer, measuring
 * is left to ControlsMeasurer, and touches also reach the optional debug touch handler.
 */
package com.veltavo.playerview

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.veltavo.ads.ssai.AdEventsHub
import com.veltavo.debugoverlay.DebugOverlayManager
import com.veltavo.debugoverlay.DebugOverlayTouchHandler
import com.veltavo.di.DependencyInjector
import com.veltavo.di.playerSessionQualifier
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.playerview.controls.PlayerControls
import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.VideoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

@Suppress("TooManyFunctions")
class DiscoveryMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    resolvedAttrs: PlayerViewAttributes = PlayerViewAttributes(context, attrs),
    koinInstance: Koin = DependencyInjector.getKoin(context)
) : PlayerView(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * getOrCreateScope returns the existing scope when one with this id already exists, so views
     * built from the same Koin instance share the scoped player and registry.
     */
    private val playerScope: Scope = koinInstance.getOrCreateScope("playerSession", playerSessionQualifier())
    private val lifecycleProvider by lazy { playerScope.get<LifecycleObserverRegistry>() }
    /**
     * getOrNull yields null when the scope has no definition, so the debug overlay and its touch
     * handler are optional and every use must be null-safe.
     */
    private val debugOverlay: DebugOverlayManager? = playerScope.getOrNull()
    private val touchInterceptor: DebugOverlayTouchHandler? = playerScope.getOrNull()
    /**
     * Declared lazy, but init reads it, so it is resolved during construction.
     */
    val discoveryPlayer by lazy { playerScope.get<VideoPlayer>() }
    private val adTechDelegate by lazy { playerScope.get<AdEventsHub>() }
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var initialized = false
    private var playerControls: PlayerControls
    private var fullscreenEnabled = false
    private val viewCache = mutableMapOf<Int, View>()
    private val measureHelper = ControlsMeasurer(this@DiscoveryMediaPlayerView)

    init {
        DiscoLogger.debug("Creating DiscoveryMediaPlayerView - $this")
        // Attributes go to the player before the view itself, so they are in place when the player
        // receives this view.
        discoveryPlayer.setPlayerAttributes(resolvedAttrs)
        discoveryPlayer.setPlayerView(this)
        isFocusable = true
        isFocusableInTouchMode = true

        // The lifecycle owner is supplied later, in onAttachedToWindow, because a view has no
        // view-tree owner before it is attached.
        lifecycleProvider.addObserver(this)

        // Passing this as root attaches the inflated children to this view before the controls are
        // resolved with this view as their parameter.
        View.inflate(context, resolvedAttrs.controlLayoutId, this) // the controls and their overlays
        playerControls = playerScope.get { parametersOf(this) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let(lifecycleProvider::setOwner)
    }

    @Suppress("KDocMissingDocumentation")
    fun initControls() {
        // Returns early while initialized is true, leaving the current controls in place.
        if (initialized) return

        // The old controls are released before a new instance is resolved, and the stored
        // fullscreen flag is applied to the new one.
        playerControls.release()
        playerControls = playerScope.get { parametersOf(this) }
        playerControls.setFullscreenEnabled(fullscreenEnabled)
        if (parent is DiscoveryPlayerView) {
            // post runs the notification after the current message, and the safe cast checks the
            // parent again because it may have changed by then.
            post { (parent as? DiscoveryPlayerView)?.notifyListeners() }
        }
    }

    private fun setBottomPaddingOfSubtitleView(bottomPadding: Int) {
        subtitleView?.run {
            setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            // Only a change to portrait rebuilds the controls; landscape and a null configuration
            // leave them unchanged.
            if (it.orientation == Configuration.ORIENTATION_PORTRAIT) {
                initControls()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measurer turns the incoming specs into the specs the superclass measures with.
        val measurements = measureHelper.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measurements.width, measurements.height)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Restore hands the parcelable to the player first and gives what it returns to the
        // superclass, mirroring save, where the superclass state is produced first and then passed
        // to the player.
        super.onRestoreInstanceState(discoveryPlayer.restoreInstanceState(state))
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        return discoveryPlayer.saveInstanceState(state)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass handles the event first and its result is returned; the debug handler
        // only observes the event.
        val superResponse = super.onTouchEvent(event)
        touchInterceptor?.onTouchEvent(event)
        return superResponse
    }

    /**
     * Fetches the Ad Tech interface to solely call ad-related events.
     */
    internal fun getAdTechDelegate(): AdEventsHub = adTechDelegate

    /**
     * Fetches the default player to solely call player-related events.
     */
    internal fun getDiscoveryPlayer(): VideoPlayer = discoveryPlayer

    /**
     * Reads from whichever controls are current, so after initControls it reflects the newly
     * resolved instance.
     */
    internal fun getOverlayViewCoordinator(): OverlayViewCoordinator = playerControls.getOverlayViewCoordinator()
}
