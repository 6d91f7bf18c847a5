package com.veltavo.tve;

/**
 * Holds shared Boolean constants; defaultValue is the same object as falseValue.
 */
public final class BooleanFlags {
    public static final Boolean falseValue = Boolean.FALSE;
    public static final Boolean trueValue = Boolean.TRUE;
    public static final Boolean defaultValue = falseValue;
    /** Build flags of this build: the touch (phone and tablet) Google Play app, not an automation build. */
    public static final boolean IS_AUTOMATION_BUILD = false;
    public static final boolean ENABLE_TOUCH = true;
    public static final boolean IS_MOBILE_DEVICE = true;
    public static final boolean IS_ANDROID = true;
    public static final boolean IS_AMAZON = false;
    public static final boolean IS_FIRE_TV = false;
    public static final boolean OneTrustLazyInitialization = false;
    public static final boolean singleNetwork = false;
    /** Hero items that carry an external link open it (outside the app). */
    public static final boolean flagValue = true;
}
