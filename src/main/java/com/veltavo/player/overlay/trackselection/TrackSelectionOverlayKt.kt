package com.veltavo.player.overlay.trackselection

/**
 * Convenience entry point for creating the track selection overlay [TrackSelectionOverlayConfig].
 */
fun TrackSelectionOverlay(): TrackSelectionOverlayConfig = createTrackSelectionOverlay()

/**
 * Builds the overlay config under id "track_selection" with the default policy and no fourth
 * argument.
 */
fun createTrackSelectionOverlay(): TrackSelectionOverlayConfig =
    TrackSelectionOverlayConfig(
        "track_selection", 6, TrackSelectionOverlayPolicy(),
        null
    )
