/*
 * Holds one compile-time int constant, which is inlined into each reader, so changing it means
 * recompiling those readers.
 */
package com.veltavo.player.ui.overlay.cast;

public final class CastStyleIds {
    public static final int castStyleId = 2132082852;
}
