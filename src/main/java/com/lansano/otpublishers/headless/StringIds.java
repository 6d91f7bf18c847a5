/*
 * Holds two int fields set once in the static initializer, each equal to its name's hex suffix, so
 * 0x7f160302 = 2132148994.
 */
package com.lansano.otpublishers.headless;

public final class StringIds {
    public static final int resourceId7f160302;
    public static final int resourceId7f16046e;

    static {
        resourceId7f160302 = 2132148994;
        resourceId7f16046e = 2132149358;
    }
}
