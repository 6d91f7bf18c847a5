/*
 * Holds one compile-time int constant, which is inlined into each class that reads it.
 */
package com.veltavo.player.ui.overlay.upnext;

public final class UpNextStyleIds {
    public static final int upNextStyleId = 2132083645;
}
