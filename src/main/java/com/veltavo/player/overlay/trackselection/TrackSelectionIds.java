package com.veltavo.player.overlay.trackselection;

/**
 * View IDs of the track selection overlay layouts, in the style of the generated R.id constants.
 */
public final class TrackSelectionIds {
    private TrackSelectionIds() {}

    public static final int audioRecyclerView = 0x7f0b0700;
    public static final int captionRecyclerView = 0x7f0b0701;
    public static final int checkIcon = 0x7f0b0702;
    public static final int clickArea = 0x7f0b0703;
    public static final int label = 0x7f0b0704;
    public static final int language = 0x7f0b0705;
    public static final int toolbarBack = 0x7f0b0706;
    public static final int toolbarTitle = 0x7f0b0707;
}
