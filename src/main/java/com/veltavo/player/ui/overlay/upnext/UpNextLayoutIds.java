/*
 * Holds one int that is assigned in a static block, so it is not inlined and each read goes
 * through this class.
 */
package com.veltavo.player.ui.overlay.upnext;

public final class UpNextLayoutIds {
    public static final int upNextLayoutId;

    static {
        upNextLayoutId = 2131624417;
    }
}
