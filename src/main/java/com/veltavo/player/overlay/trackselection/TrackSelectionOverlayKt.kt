package com.veltavo.player.overlay.trackselection

/**
 * Convenience entry point for creating the track selection overlay [TrackSelectionOverlayConfig].
 */
fun TrackSelectionOverlay(): TrackSelectionOverlayConfig = createTrackSelectionOverlay()

/**
 * Builds the overlay config under id "track_selection" (z-order 6) with the default policy.
 */
fun createTrackSelectionOverlay(): TrackSelectionOverlayConfig =
    TrackSelectionOverlayConfig(
        "track_selection", 6, TrackSelectionOverlayPolicy()
    )
