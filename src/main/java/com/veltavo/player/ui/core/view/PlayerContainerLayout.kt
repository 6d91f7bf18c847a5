package com.veltavo.player.ui.core.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.util.ViewUtils
import com.veltavo.player.utils.accessibility.AccessibilityServiceChecker

/**
 * Root container view responsible for hosting the player UI components and
 * coordinating input handling between the player, overlays, and host container.
 *
 * This layout maintains a reference to the [ParentPlayerContainer] and delegates
 * a portion of input handling to [PlayerInputRelay].
 *
 * Responsibilities include:
 *  - Managing focus traversal between views.
 *  - Relaying touch and key events to callbacks.
 *  - Handling configuration changes such as orientation updates.
 *  - Coordinating interaction with the host [ParentPlayerContainer].
 *
 */
class PlayerContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), PlayerViewContainer {

    /**
     * Reference to the parent container hosting the player.
     */
    var parentContainer: ParentPlayerContainer? = null

    /**
     * Accessibility delegate used to handle DPAD key events when TalkBack is enabled.
     *
     * This delegate enables navigation using TV remote controls while maintaining
     * accessibility compatibility.
     */
    private var keyEventInterceptor: DpadAccessibilityDelegate? = null

    /**
     * Helper used to determine whether accessibility services such as TalkBack are enabled.
     */
    private val accessibilityHelper: AccessibilityServiceChecker =
        AccessibilityServiceChecker(context)

    /**
     * Relay responsible for forwarding input events and UI state changes
     * to the callbacks registered through [setContainerControlCallbacks].
     */
    private val inputRelay = PlayerInputRelay()

    init {
        // Only on TV does the container itself take clicks and focus, so the DPAD can land on it.
        isClickable = context.isTelevision()
        isFocusable = context.isTelevision()
        // Children get focus first; the container takes focus only when no descendant wants it.
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Creates a delegate that allows forwarding DPAD (directional pad) key events
     * when TalkBack accessibility mode is enabled on TV devices.
     *
     * The delegate simulates a key-up event for the provided key code, then removes
     * the accessibility delegate from this view.
     */
    private fun createKeyEventInterceptor() = DpadAccessibilityDelegate(this) { keyCode ->
        // This action happens when talks back and dpad keys are enabled
        val upAction = KeyEvent(KeyEvent.ACTION_UP, keyCode)
        // Only a key-up is synthesized, so handlers that act on key-down never see it.
        handleKeyEvent(upAction)
        // The delegate removes itself after one key, so it handles a single key; the next focus on
        // this view reinstalls it.
        ViewCompat.setAccessibilityDelegate(this, null)
    }

    /**
     * Handles changes in global focus and forwards them to the [inputRelay].
     *
     * Additionally, this method manages accessibility behavior when running on TV devices.
     * If TalkBack is enabled, focus events are intercepted to support DPAD navigation.
     *
     * @param context Context used to determine the current device type (TV or phone).
     * @param oldFocus The view previously holding focus.
     * @param newFocus The view currently holding focus.
     */
    private fun onGlobalFocusChanged(context: Context, oldFocus: View?, newFocus: View?) {
        // Every focus change is relayed, including on non-TV devices and with TalkBack off.
        inputRelay.relayFocusChange(oldFocus, newFocus)

        // The delegate is created lazily once and reused on each later focus gain.
        if (newFocus === this && context.isTelevision() && accessibilityHelper.isTalkBackEnabled()) {
            if (keyEventInterceptor == null) {
                keyEventInterceptor = createKeyEventInterceptor()
            }
            ViewCompat.setAccessibilityDelegate(this, keyEventInterceptor)
        } else {
            // Cleared only when focus leaves this view. The cached delegate is kept for reuse.
            if (keyEventInterceptor != null && oldFocus === this && newFocus !== this) {
                ViewCompat.setAccessibilityDelegate(this, null)
            }
        }
    }

    /**
     * Listener used to relay relevant global focus changes triggered by the system.
     *
     * The listener is only attached when running on TV.
     */
    private val focusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
            onGlobalFocusChanged(context, oldFocus, newFocus)
        }

    /**
     * Relays touch movement events to the registered input callbacks.
     *
     * Only events with [MotionEvent.ACTION_MOVE] are forwarded.
     *
     * @param event Motion event generated by the touch interaction.
     */
    override fun dispatchTouchEvent(event: MotionEvent) = inputRelay.relayTouchMove(event).let {
        // The touch is relayed before normal dispatch, and the relay's result is ignored; the
        // return value comes only from super.
        super.dispatchTouchEvent(event)
    }

    /**
     * Handles configuration changes such as orientation updates.
     *
     * The actual handling logic is delegated to [inputRelay].
     *
     * @param previousConfig Previous device configuration.
     * @param newConfig New device configuration.
     * @param configurationDiff Description of the configuration changes.
     */
    fun handleConfigurationChange(
        previousConfig: Configuration,
        newConfig: Configuration,
        configurationDiff: String
    ) {
        // The relay ignores this until setPlayerLoaded(true) and only acts when the orientation
        // differs.
        inputRelay.relayConfigurationChange(previousConfig, newConfig, configurationDiff)
    }

    /**
     * Handles key events and forwards them to the input relay.
     *
     * @param event Key event triggered by the user.
     * @return `true` if the event was consumed.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean = inputRelay.relayKeyEvent(event)

    /**
     * Caches the current device orientation in the input relay.
     *
     * @param orientation Orientation flag such as portrait or landscape.
     */
    fun cacheOrientation(orientation: Int) = inputRelay.rememberOrientation(orientation)

    /**
     * Forwards the given flag to the registered container callbacks.
     *
     * @param enabled Value passed on to the callbacks.
     */
    fun setFocusTrapEnabled(enabled: Boolean) = inputRelay.relayVisibilityChange(enabled)

    /**
     * Called when the view is attached to a window.
     *
     * On TV devices, this registers a global focus change listener to
     * detect focus transitions across the view hierarchy.
     *
     * Also initializes the [parentContainer] reference if needed.
     */
    override fun onAttachedToWindow() {
        // The listener is added before super and removed in onDetachedFromWindow under the same TV
        // check, so adds and removes pair up.
        if (context.isTelevision()) {
            viewTreeObserver.addOnGlobalFocusChangeListener(focusChangeListener)
        }
        super.onAttachedToWindow()
        if (parentContainer == null) {
            // Unchecked cast: the direct parent must implement ParentPlayerContainer or attaching
            // throws ClassCastException.
            parentContainer = parent as ParentPlayerContainer
        }
        ViewUtils.setUpView(this)
    }

    override fun onDetachedFromWindow() {
        if (context.isTelevision()) {
            viewTreeObserver.removeOnGlobalFocusChangeListener(focusChangeListener)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Intercepts the touch event and forwards it to the input relay.
     *
     * @param event Motion event triggered by the touch interaction.
     * @return `false` to allow the event to continue propagating through the view hierarchy.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Observe only: returning false never steals the gesture from children.
        inputRelay.relayInterceptTouch(event)
        return false
    }

    /**
     * Handles the touch event and forwards it to the input relay.
     *
     * @param event Motion event triggered by the touch interaction.
     * @return `true` indicating the event has been consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        inputRelay.relayTouchEvent(event)
        // Consumes every touch that reaches this view, even when the relay forwards nothing
        // because the player is not loaded.
        return true
    }

    override fun setContainerControlCallbacks(containerControlCallbacks: ContainerControlCallbacks) =
        inputRelay.attachCallbacks(containerControlCallbacks)

    override fun setPlayerLoaded(isPlayerLoaded: Boolean) = inputRelay.setPlayerLoaded(isPlayerLoaded)
}
