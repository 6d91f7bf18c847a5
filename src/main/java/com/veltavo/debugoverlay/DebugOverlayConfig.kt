package com.veltavo.debugoverlay

/**
 * Settings the debug overlay publishes to its trackers.
 */
sealed class DebugOverlayConfig {
    /** Whether the overlay is shown (and the trackers report). */
    data class EnableState(val enabled: Boolean) : DebugOverlayConfig()
}
