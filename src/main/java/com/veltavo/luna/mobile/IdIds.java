/*
 * Holds one compile-time int constant, exposed as value.
 */
package com.veltavo.luna.mobile;

public final class IdIds {
    public static final int value = 2132148674;
}
