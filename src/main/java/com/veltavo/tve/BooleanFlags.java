package com.veltavo.tve;

/**
 * Holds shared Boolean constants; defaultValue is the same object as falseValue.
 */
public final class BooleanFlags {
    public static final Boolean falseValue = Boolean.FALSE;
    public static final Boolean trueValue = Boolean.TRUE;
    public static final Boolean defaultValue = falseValue;
}
