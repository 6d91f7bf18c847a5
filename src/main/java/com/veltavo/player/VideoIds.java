package com.veltavo.player;

public final class VideoIds {
    /**
     * Resource IDs of views used by the player.
     */
    public static final int first = (int) 2131427606;

    public static final int second = (int) 2131428835;

    public static final int third = (int) 2131428837;
}
