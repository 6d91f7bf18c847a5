/*
 * Holds a single int constant, media_route_menu_item, and nothing else.
 */
package com.veltavo.player.cast.chromecast;

public final class R$id {
    public static final int media_route_menu_item = 2131428473;
}
