/*
 * Holds four int fields that are set once in the static initializer, and each value equals its
 * name's hex suffix: 0x7f0801a1 = 2131230720 + 417 = 2131231137.
 */
package com.lansano.otpublishers.headless;

public final class DrawableIds {
    public static final int drawableId7f0801a1;
    public static final int drawableId7f080297;
    public static final int drawableId7f0803c9;
    public static final int drawableId7f0803ca;

    static {
        drawableId7f0801a1 = 2131231137;
        drawableId7f080297 = 2131231383;
        drawableId7f0803c9 = 2131231689;
        drawableId7f0803ca = 2131231690;
    }
}
