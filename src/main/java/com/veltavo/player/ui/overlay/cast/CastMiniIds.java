/*
 * Holds one compile-time int constant, which is inlined into each reader, so changing it means
 * recompiling those readers.
 */
package com.veltavo.player.ui.overlay.cast;

public final class CastMiniIds {
    public static final int castIconId = 2131429215;
}
