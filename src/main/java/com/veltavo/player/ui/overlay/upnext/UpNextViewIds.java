package com.veltavo.player.ui.overlay.upnext;

/**
 * View IDs inside the up-next layout ({@link UpNextLayoutIds#upNextLayoutId}), in the style of the
 * generated R.id constants.
 */
public final class UpNextViewIds {
    private UpNextViewIds() {}

    public static final int thumbnail = 0x7f0b0600;
    public static final int textViewExtraInfo = 0x7f0b0601;
    public static final int closeLayout = 0x7f0b0602;
    public static final int textViewSubtitle = 0x7f0b0603;
    public static final int textViewTitle = 0x7f0b0604;
    public static final int textViewEpisodeRating = 0x7f0b0605;
    public static final int imageViewEpisodeRating = 0x7f0b0606;
    public static final int progressBarCountdown = 0x7f0b0607;
}
