/*
 * Holds a single compile-time int constant named value.
 */
package com.veltavo.luna.mobile;

public final class StringIds {
    public static final int value = 2130969680;
}
