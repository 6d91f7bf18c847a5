/*
 * Detects the soft keyboard by measuring how much of the root view's height lies below the
 * window's visible frame. addLayoutListener wraps a KeyboardVisibilityListener in a global-layout
 * observer that rechecks on each layout pass and reports only changes. The returned observer must
 * be passed to removeLayoutListener to detach it.
 */
package com.veltavo.tve

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object KeyboardVisibilityHelper {
    fun isKeyboardVisible(view: View): Boolean {
        val rect = Rect().apply { view.getWindowVisibleDisplayFrame(this) }
        val windowLocation = IntArray(2).also { view.getLocationOnScreen(it) }
        val screenHeight = view.rootView.height
        // For example, root height 2000, visible frame height 1200 and window top 0 give 800,
        // which is above 2000 × 0.15 = 300, so the keyboard counts as shown.
        val keyboardHeight = screenHeight - rect.height() - windowLocation[1]

        return keyboardHeight > screenHeight * KEYBOARD_RATIO
    }

    fun addLayoutListener(view: View, listener: KeyboardVisibilityListener): ViewTreeObserver.OnGlobalLayoutListener {
        return KeyboardLayoutListener(view, listener).also {
            view.viewTreeObserver.addOnGlobalLayoutListener(it)
        }
    }

    fun removeLayoutListener(view: View?, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }

    class KeyboardLayoutListener(
        private val view: View,
        private val listener: KeyboardVisibilityListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Starts false, so a keyboard that is already closed at the first layout raises no
         * callback.
         */
        private var wasKeyboardVisible = false

        override fun onGlobalLayout() {
            val isKeyboardVisible = KeyboardVisibilityHelper.isKeyboardVisible(view)
            if (isKeyboardVisible == wasKeyboardVisible) return

            wasKeyboardVisible = isKeyboardVisible
            listener.onKeyboardVisibilityChanged(isKeyboardVisible)
        }
    }

    private const val KEYBOARD_RATIO = 0.15
}
