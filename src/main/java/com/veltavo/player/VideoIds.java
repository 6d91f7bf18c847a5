/*
 * Holds three int constants named first, second and third.
 */
package com.veltavo.player;

public final class VideoIds {
    public static final int first = 2131427606;

    public static final int second = 2131428835;

    public static final int third = 2131428837;
}
