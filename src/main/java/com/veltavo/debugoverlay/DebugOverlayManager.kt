package com.veltavo.debugoverlay

/**
 * Switches the session's debug overlay on and off.
 */
interface DebugOverlayManager {
    fun toggle()
}
