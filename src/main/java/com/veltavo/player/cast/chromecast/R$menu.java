/*
 * Holds a single int constant, cast_menu, and nothing else.
 */
package com.veltavo.player.cast.chromecast;

public final class R$menu {
    public static final int cast_menu = 2131755008;
}
