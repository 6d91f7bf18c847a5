package com.veltavo.player.overlay.trackselection

/**
 * zOrderIndex is unsigned, so it cannot be negative.
 */
data class TrackSelectionOverlayConfig(
    val id: String,
    val zOrderIndex: UInt,
    val policy: TrackSelectionOverlayPolicy
)
