/*
 * Because VERSION is assigned in a static block, callers do not inline it.
 */
package com.veltavo.player.common;

public final class PlayerVersion {
    public static final String VERSION;

    static {
        VERSION = "1.6.0";
    }
}
