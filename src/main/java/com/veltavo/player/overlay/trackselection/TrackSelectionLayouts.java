package com.veltavo.player.overlay.trackselection;

/**
 * Layout IDs of the track selection overlay (the overlay and one track row).
 */
public final class TrackSelectionLayouts {
    private TrackSelectionLayouts() {}

    public static final int overlayTrackSelection = 0x7f0e0400;
    public static final int trackItem = 0x7f0e0401;
}
