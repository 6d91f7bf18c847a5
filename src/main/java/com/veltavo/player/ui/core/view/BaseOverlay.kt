package com.veltavo.player.ui.core.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import com.veltavo.player.extension.findActivity

/**
 * Base implementation shared by overlay hosts used by the player.
 *
 * An overlay temporarily takes over the player hierarchy by:
 * - moving existing player container children into the overlay hierarchy
 * - hiding system bars while the overlay is active
 * - restoring the original hierarchy when the overlay is closed
 *
 */
internal abstract class BaseOverlay(
    protected val context: Context,
    private val backPressedCallback: () -> Unit
) {

    /**
     * Root layout used to host overlay content.
     */
    protected val overlayLayout: FrameLayout = FrameLayout(context).apply {
        // Black backdrop behind moved views while the overlay is shown.
        setBackgroundColor(Color.BLACK)
    }

    /**
     * Whether the overlay is currently displayed.
     */
    fun isShowing(): Boolean = shown

    /**
     * Provides the window used to apply UI customizations such as system bar visibility.
     */
    protected abstract val dialogWindow: Window?

    private var shown = false

    /**
     * Temporary view inserted into the player container while the overlay occupies
     * the original container space.
     */
    private val placeholderView = View(context)

    /**
     * Stores layout parameters for views moved into the overlay so they can be restored later.
     */
    private val savedLayoutParams = mutableMapOf<Int, ViewGroup.LayoutParams>()

    /**
     * Previous system bar visibility state used to restore UI after overlay dismissal.
     */
    private var savedLightStatusBarVisible: Boolean? = null

    /**
     * Previous [WindowInsetsControllerCompat] behavior restored when hiding the overlay.
     */
    private var savedSystemBarsBehavior: Int? = null

    /**
     * Displays the overlay window or container.
     */
    protected abstract fun show()

    /**
     * Dismisses the overlay window or container.
     */
    protected abstract fun dismiss()

    /**
     * Releases overlay resources.
     */
    protected abstract fun release()

    /**
     * Attaches the overlay to the player container.
     *
     * The overlay will:
     * 1. Display the overlay window
     * 2. Hide system UI
     * 3. Move existing container views into the overlay
     * 4. Insert a placeholder view to preserve layout space
     *
     * @param parentPlayerContainerView Player container containing the player UI components.
     */
    fun attachTo(parentPlayerContainerView: ParentPlayerContainerView) {
        // If the activity is already finishing, do not try to attach the overlay.
        if (context.findActivity()?.isFinishing == true) return
        // Order matters: the window exists after show, so the system bars can be hidden before the
        // views are moved in.
        show()
        dialogWindow?.let { hideSystemBars(it) }
        this.parentPlayerContainerView = parentPlayerContainerView
        moveChildrenToOverlay()
        shown = true
    }

    /**
     * Hides the overlay but keeps the underlying resources alive.
     *
     * The overlay can be shown again later using [attachTo].
     */
    fun hide() {
        // Makes hide idempotent, and prevents restoreChildren from touching the lateinit container
        // before any attach.
        if (!shown) return
        restoreChildren()
        dialogWindow?.let { restoreSystemBars(it) }
        shown = false
        // Views and bars are still restored, but dismissing a dialog of a finishing or destroyed
        // activity is skipped.
        if (context.findActivity()?.isFinishing == true || context.findActivity()?.isDestroyed == true) {
            return
        }
        dismiss()
    }

    /**
     * Closes the overlay and releases all associated resources.
     */
    fun close() {
        // Hides first so the children go back to the container before the dialog is released.
        hide()
        release()
    }

    /**
     * Handles system back events.
     */
    protected fun onBackPressed() {
        backPressedCallback()
    }

    /**
     * Stores the original parent container used by the player UI.
     */
    private lateinit var parentPlayerContainerView: ParentPlayerContainerView

    /**
     * Hides system bars while the overlay is active.
     *
     * The previous visibility state is stored so it can be restored
     * after the overlay is closed.
     */
    private fun hideSystemBars(window: Window) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Null when the root insets are not yet available; then restore will not show the bars.
        savedLightStatusBarVisible = ViewCompat.getRootWindowInsets(window.decorView)
            ?.isVisible(WindowInsetsCompat.Type.systemBars())
        savedSystemBarsBehavior = insetsController.systemBarsBehavior
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Restores the previous system bar visibility state.
     */
    private fun restoreSystemBars(window: Window) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        savedSystemBarsBehavior?.let { insetsController.systemBarsBehavior = it }
        // Shows the bars again only if they were visible before; bars that were hidden stay
        // hidden.
        savedLightStatusBarVisible?.takeIf { it }?.let {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Moves existing player container children into the overlay container.
     *
     * A placeholder view with the same size replaces them in the player container
     * to preserve layout space while the overlay is active.
     */
    private fun moveChildrenToOverlay() {
        // A copy is iterated because the container's child list changes during removal.
        parentPlayerContainerView.children.toList().forEach { child ->
            savedLayoutParams[child.hashCode()] = child.layoutParams
            parentPlayerContainerView.removeView(child)
            overlayLayout.addView(
                child,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        // The placeholder takes the container's current pixel size, e.g. 1080x608 stays 1080x608
        // even if the container later resizes.
        parentPlayerContainerView.addView(
            placeholderView,
            ViewGroup.LayoutParams(parentPlayerContainerView.width, parentPlayerContainerView.height)
        )
    }

    /**
     * Restores player container children back to their original hierarchy.
     *
     * The placeholder view is removed and all previously moved views
     * are reattached to the player container using their saved layout parameters.
     */
    private fun restoreChildren() {
        // The placeholder is removed first so the restored children are added back in their
        // original order.
        parentPlayerContainerView.removeView(placeholderView)
        overlayLayout.children.toList().forEach { child ->
            overlayLayout.removeView(child)
            // A child with no saved params, such as one added to the overlay later, gets null and
            // falls back to the container's defaults.
            parentPlayerContainerView.addView(child, savedLayoutParams[child.hashCode()])
        }
        savedLayoutParams.clear()
    }
}
