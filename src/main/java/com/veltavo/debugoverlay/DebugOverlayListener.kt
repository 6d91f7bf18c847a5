package com.veltavo.debugoverlay

import android.view.KeyEvent

/**
 * Receives the remote's key events (TV) to switch the debug overlay.
 */
interface DebugOverlayListener {
    fun onKeyEvent(event: KeyEvent)
}
