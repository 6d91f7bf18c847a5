/*
 * Declares one public static final int, value, and nothing else.
 */
package com.veltavo.luna.mobile;

public final class StyleIds {
    public static final int value = 2132083109;
}
