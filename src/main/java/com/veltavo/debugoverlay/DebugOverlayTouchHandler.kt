package com.veltavo.debugoverlay

import android.view.MotionEvent

/**
 * Observes the player view's touch events (mobile) to switch the debug overlay.
 */
interface DebugOverlayTouchHandler {
    fun onTouchEvent(event: MotionEvent)
}
