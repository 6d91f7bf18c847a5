package com.veltavo.player.ui.core.view

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * A fullscreen dialog used to host player UI overlays.
 *
 * This class is responsible for:
 * - Hosting overlay views inside a fullscreen [Dialog].
 * - Forwarding key events to the player UI layer.
 * - Attaching the given owners to the overlay layout and detaching them on release.
 *
 * The dialog is created together with the overlay and cleaned up when released.
 *
 * @param context The context used for creating the dialog.
 * @param lifecycle The owner attached to the overlay layout.
 * @param savedState The saved state registry owner attached to the overlay layout.
 * @param backPressedCallback Callback invoked when the back action is triggered.
 * @param onKeyPressCallback Callback used to intercept key events before they are passed to the dialog.
 */
internal class DialogOverlay(
    context: Context,
    lifecycle: LifecycleOwner?,
    savedState: SavedStateRegistryOwner?,
    backPressedCallback: () -> Unit,
    onKeyPressCallback: (KeyEvent) -> Boolean
) : BaseOverlay(context, backPressedCallback) {

    /**
     * Nullable so that release can drop the dialog; after release, show, dismiss and dialogWindow
     * become no-ops or null.
     */
    private var dialog: Dialog? = KeyInterceptingDialog(context, this, onKeyPressCallback)

    init {
        overlayLayout.run {
            // Attaches the given owner to the overlay layout's view tree so views inside the
            // dialog can resolve it; release clears it again.
            setViewTreeLifecycleOwner(lifecycle)
            setViewTreeSavedStateRegistryOwner(savedState)
        }
        // Content fills the fullscreen dialog, so the moved player views cover the whole window.
        dialog?.setContentView(
            overlayLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override val dialogWindow: Window? get() = dialog?.window

    override fun dismiss() {
        dialog?.dismiss()
    }

    override fun show() {
        dialog?.show()
    }

    /**
     * Owners are detached before the dialog is dropped so the layout keeps no reference to them
     * once released.
     */
    override fun release() {
        overlayLayout.run {
            setViewTreeLifecycleOwner(null)
            setViewTreeSavedStateRegistryOwner(null)
        }
        dialog?.dismiss()
        dialog = null
    }

    private class KeyInterceptingDialog(
        context: Context,
        private val overlay: DialogOverlay,
        private val keyInterceptor: (KeyEvent) -> Boolean
    ) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

        override fun dispatchKeyEvent(event: KeyEvent): Boolean = when (event.keyCode) {
            // Back and Escape trigger back handling only on key-up; the key-down goes to the
            // interceptor first and then to the default dispatch.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE ->
                if (event.action == KeyEvent.ACTION_UP) {
                    onBackPressed()
                    true
                } else {
                    // The interceptor gets first refusal; the dialog only sees the event when the
                    // interceptor returns false.
                    keyInterceptor.invoke(event) || super.dispatchKeyEvent(event)
                }

            else -> keyInterceptor.invoke(event) || super.dispatchKeyEvent(event)
        }

        override fun onBackPressed() {
            // Notifies the overlay callback before the default Dialog behaviour, which may cancel
            // the dialog.
            overlay.onBackPressed()
            super.onBackPressed()
        }
    }
}
