/*
 * Holds three int constants that are assigned in a static block, so they are not compile-time
 * constants: each read goes through this class at runtime instead of being inlined.
 */
package com.veltavo.player.ui.overlay.playercontrols;

public final class PlayerControlsColorIds {
    public static final int accentColor;
    public static final int primaryColor;
    public static final int secondaryColor;

    static {
        primaryColor = 2131100765;
        secondaryColor = 2131100766;
        accentColor = 2131100767;
    }
}
