package com.veltavo.player.ui.core.overlay

/**
 * Throttle key of an overlay event: one rate is kept per event type and sending overlay.
 */
internal data class OverlayEventKey(
    val eventType: String,
    val senderId: String
)
