package com.veltavo.luna;

/**
 * Messages and tags Luna's screens show or look up.
 */
public final class ValidationMessages {
    public static final int ARKOSE_FRAGMENT_TAG = R.string.luna_ARKOSE_FRAGMENT_TAG;
    public static final int error_description = R.string.luna_error_description;
    public static final int error_message = R.string.luna_error_message;
}
