/*
 * Holds a single compile-time int constant named value.
 */
package com.veltavo.luna.mobile;

public final class ColorIds {
    public static final int value = 2131755009;
}
