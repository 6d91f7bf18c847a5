/*
 * Hosts the player layout and moves it between the embedded container and an overlay chosen once
 * at construction: SingleWindowPlayerHost when the feature flag is on and an activity window is
 * found, otherwise DialogOverlay. isFullscreen shows the overlay: it forces landscape, attaches
 * the overlay and traps focus. requestFullscreen does the reverse: it hides the overlay and
 * releases the focus trap. The overlay calls back into onBackPressed, and DialogOverlay also calls
 * back into dispatchKeyEvent, so keys and back presses from the overlay go through this view. On
 * television devices, the accessibility state decides whether clicks on the player layout turn
 * into DPAD_CENTER key events. The player layout is added on attach and removed on detach, and
 * release tears down the overlay and the listener.
 */
package com.veltavo.player.ui.core.view

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import com.veltavo.player.config.OrientationMode
import com.veltavo.player.extension.findActivityForView
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.ui.common.util.ConfigChangeDescriber
import com.veltavo.player.ui.core.CoreResourceIds
import com.veltavo.player.utils.log.PsdkLogger

internal class PlayerContainerView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    lifecycleOwner: androidx.lifecycle.LifecycleOwner? = null,
    savedStateOwner: androidx.savedstate.SavedStateRegistryOwner? = null,
    private val orientationMode: OrientationMode? = OrientationMode.FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,
    private val backButtonClickListener: () -> Boolean = { false },
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ParentPlayerContainer,
    AccessibilityManager.AccessibilityStateChangeListener {
    // Captured once in init and restored on detach. It falls back to UNSPECIFIED when no activity
    // is found.
    private val initialOrientation: Int
    // Previous configuration, kept so onConfigurationChanged can describe what changed since the
    // last call.
    private var configuration: Configuration

    private var accessibilityManager: AccessibilityManager? = null

    var defaultPlayerView: PlayerContainerLayout
        private set

    private var playerController: BaseOverlay

    init {
        isClickable = true
        isFocusable = true
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        defaultPlayerView = PlayerContainerLayout(context)
        playerController = if (FeatureConfigProvider.isSingleWindowFullscreenDialogEnabled() &&
                findActivityForView(this)?.window != null
        ) {
            PsdkLogger.infoTagged(
                TAG,
                "Using single window fullscreen player dialog."
            )
            SingleWindowPlayerHost(context, ::onBackPressed, findActivityForView(this)?.window)
        } else {
            DialogOverlay(context, lifecycleOwner, savedStateOwner, ::onBackPressed, ::dispatchKeyEvent)
        }
        // A copy is taken so the stored snapshot does not change along with the live resources
        // configuration.
        configuration = Configuration(context.resources.configuration)
        initialOrientation = findActivityForView(this)?.requestedOrientation
            ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        id = CoreResourceIds.overlayId

        if (context.isTelevision()) {
            accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            // Applies the current accessibility state once before registering, because the
            // listener only fires on later changes.
            updateDefaultViewClickListener(accessibilityManager?.isEnabled ?: false)
            accessibilityManager?.addAccessibilityStateChangeListener(this)
        } else {
            // On non-television devices the layout gets the starting orientation and is hidden
            // from accessibility services.
            defaultPlayerView.cacheOrientation(configuration.orientation)
            defaultPlayerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    // Always hides the overlay, drops the focus trap and returns true. With fullscreen false, the
    // requested orientation is left unchanged.
    override fun requestFullscreen(fullscreen: Boolean): Boolean {
        if (fullscreen) {
            // Request portrait first, then release the requested orientation again
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        playerController.hide()
        defaultPlayerView.setFocusTrapEnabled(false)
        return true
    }

    // Despite its name, this call has side effects. Unless the overlay is already showing, which
    // returns false, it requests landscape when needed, attaches the overlay and enables the focus
    // trap.
    override fun isFullscreen(): Boolean {
        val isControllerShowing = playerController.isShowing()
        if (isControllerShowing) {
            return false
        }

        val fullScreenOrientation = findActivityForView(this)?.resources?.configuration?.orientation
        if (fullScreenOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape is requested only when the activity is not already in landscape.
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }

        playerController.attachTo(this)
        defaultPlayerView.setFocusTrapEnabled(true)
        return true
    }

    /*
    * The player view gets the key event first. If it does not handle it, playback keys are still consumed,
    * and any other key is passed up the view hierarchy unless the overlay is showing.
    * */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        if (defaultPlayerView.handleKeyEvent(event)) {
            true
        } else {
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
                KeyEvent.KEYCODE_MEDIA_REWIND,
                KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
                KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD,
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    // Playback keys are always consumed
                    true
                }

                else -> {
                    // While the overlay is showing, the event is not handled here
                    if (playerController.isShowing()) {
                        false
                    } else {
                        // The normal ViewGroup dispatch runs only when the overlay is hidden. For
                        // example, an unhandled DPAD_LEFT goes to the children here, but returns
                        // false while the overlay is showing.
                        super.dispatchKeyEvent(event)
                    }
                }
            }
        }

    private fun updateDefaultViewClickListener(enabled: Boolean) {
        if (enabled) {
            // A synthetic key-up DPAD_CENTER is built, so the player layout handles the click as
            // if the center key had been released.
            defaultPlayerView.setOnClickListener {
                PsdkLogger.debug("Accessibility- defaultPlayerView clicked")
                defaultPlayerView.handleKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
            }
        } else {
            // A listener is still set instead of being cleared, so the layout stays clickable and
            // a click only logs.
            defaultPlayerView.setOnClickListener {
                PsdkLogger.debug("Accessibility- on click listener removed")
            }
        }
    }

    private fun onBackPressed() {
        val consumed = backButtonClickListener()
        // Leave fullscreen unless the listener consumed the press or the mode has no embedded/fullscreen switch
        if (!consumed && orientationMode != OrientationMode.ONLY_FULLSCREEN_LANDSCAPE
            && orientationMode != OrientationMode.EMBEDDED
        ) {
            requestFullscreen(true)
        }
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        PsdkLogger.debug("Accessibility- accessibility enabled: $enabled")
        updateDefaultViewClickListener(enabled)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removeView on detach. Adding a child that already has a parent throws, so a
        // second attach without a detach in between would fail.
        addView(defaultPlayerView)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configChanges = ConfigChangeDescriber.describeDiff(configuration, newConfig)

        // The player layout gets both the old and new configuration, plus the described
        // difference, before the snapshot is replaced.
        defaultPlayerView.handleConfigurationChange(configuration, newConfig, configChanges)

        configuration = newConfig
    }

    override fun onDetachedFromWindow() {
        // Restores the orientation captured at construction before the view leaves the window.
        setOrientation(initialOrientation)
        removeView(defaultPlayerView)
        super.onDetachedFromWindow()
    }

    override fun release() {
        // Closes the overlay first, then unregisters the accessibility listener and removes this
        // view from its parent, so nothing keeps calling back into a detached view.
        playerController.close()
        accessibilityManager?.removeAccessibilityStateChangeListener(this)
        defaultPlayerView.removeAllViews()
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun setOrientation(orientation: Int) {
        // Does nothing when the view is not inside an activity.
        findActivityForView(this)?.requestedOrientation = orientation
    }

    private companion object {
        const val TAG = "ParentPlayerContainerView"
    }
}
