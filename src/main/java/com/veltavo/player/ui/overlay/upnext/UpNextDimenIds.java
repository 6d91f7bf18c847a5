/*
 * Holds four int constants. spacingXLarge is a compile-time constant that readers inline, while
 * the three set in the static block are read at runtime.
 */
package com.veltavo.player.ui.overlay.upnext;

public final class UpNextDimenIds {
    public static final int spacingLarge;
    public static final int spacingMedium;
    public static final int spacingSmall;

    public static final int spacingXLarge = 2131167004;

    static {
        spacingSmall = 2131166980;
        spacingMedium = 2131167002;
        spacingLarge = 2131167003;
    }
}
