/*
 * Holds the single compile-time int that PlayerControlsBinding.inflate passes to LayoutInflater as
 * the layout to inflate.
 */
package com.veltavo.player.ui.overlay.playercontrols;

public final class PlayerControlsLayoutIds {
    public static final int layoutId = 2131624410;
}
