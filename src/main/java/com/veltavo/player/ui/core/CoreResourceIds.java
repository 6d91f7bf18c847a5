/*
 * Holds one compile-time int constant, which the compiler copies into every class that reads it.
 */
package com.veltavo.player.ui.core;

public final class CoreResourceIds {
    public static final int overlayId = 2131428727;
}
