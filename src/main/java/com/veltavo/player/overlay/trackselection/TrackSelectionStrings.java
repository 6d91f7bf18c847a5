package com.veltavo.player.overlay.trackselection;

/**
 * String IDs of the track selection overlay (headings, the "none" caption row, toolbar title).
 */
public final class TrackSelectionStrings {
    private TrackSelectionStrings() {}

    public static final int audioTrack = 0x7f140400;
    public static final int captionTrack = 0x7f140401;
    public static final int language = 0x7f140402;
    public static final int noneCaption = 0x7f140403;
    public static final int toolbarTitle = 0x7f140404;
}
