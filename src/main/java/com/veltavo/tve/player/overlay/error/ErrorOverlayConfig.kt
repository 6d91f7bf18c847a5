package com.veltavo.tve.player.overlay.error

/**
 * Configuration data required to construct a PlayerErrorOverlay
 */
class ErrorOverlayConfig(
    val id: String,
    val priority: Int,
    val policy: ErrorOverlayPolicy,
    /**
     * Whether the error is dismissible or not.
     * Decides if the retry button is shown for a generic playback error.
     */
    val dismissible: Boolean = false
)
