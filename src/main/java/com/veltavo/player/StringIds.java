/*
 * Holds two int constants, first and second, and nothing else.
 */
package com.veltavo.player;

public final class StringIds {
    public static final int first = 2132083634;

    public static final int second = 2132083635;
}
