package com.veltavo.player;

public final class StringIds {
    /**
     * Resource IDs of strings used by the player.
     */
    public static final int first = (int) 2132083634;

    public static final int second = (int) 2132083635;
}
