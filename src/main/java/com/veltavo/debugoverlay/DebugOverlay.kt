package com.veltavo.debugoverlay

import android.view.KeyEvent
import android.view.MotionEvent

/**
 * The debug overlay switch: the INFO key on a remote, or a three-finger tap on a touch screen,
 * turns it on or off; the choice is kept in [prefs].
 */
class DebugOverlay(
    private val state: DebugOverlayState,
    private val prefs: DebugOverlayPrefs
) : DebugOverlayManager, DebugOverlayListener, DebugOverlayTouchHandler {

    init {
        state.setEnabled(prefs.isEnabled())
    }

    override fun toggle() {
        val enabled = !state.enabled
        prefs.setEnabled(enabled)
        state.setEnabled(enabled)
    }

    override fun onKeyEvent(event: KeyEvent) {
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_INFO) toggle()
    }

    override fun onTouchEvent(event: MotionEvent) {
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == TOGGLE_POINTERS) toggle()
    }

    private companion object {
        const val TOGGLE_POINTERS = 3
    }
}
