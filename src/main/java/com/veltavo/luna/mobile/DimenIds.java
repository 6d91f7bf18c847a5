/*
 * Declares one public static final int, value, and nothing else.
 */
package com.veltavo.luna.mobile;

public final class DimenIds {
    public static final int value = 2131099976;
}
