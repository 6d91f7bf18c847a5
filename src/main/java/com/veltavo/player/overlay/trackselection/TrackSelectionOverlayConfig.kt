package com.veltavo.player.overlay.trackselection

/**
 * zOrderIndex orders the overlay among the active ones (higher is drawn on top).
 */
data class TrackSelectionOverlayConfig(
    val id: String,
    val zOrderIndex: Int,
    val policy: TrackSelectionOverlayPolicy
)
