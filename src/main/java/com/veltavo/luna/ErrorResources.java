/*
 * Exposes the string resource ids of the web sign-in error dialog as public constants. Each
 * aliases the luna_-prefixed R.string entry of the same name.
 */
package com.veltavo.luna;

/**
 * The texts of the web sign-in error dialog.
 */
public final class ErrorResources {
    public static final int loadUrlFromWebActivity = R.string.luna_loadUrlFromWebActivity;
    public static final int loadUrlFromWebActivityButton = R.string.luna_loadUrlFromWebActivityButton;
    public static final int loadUrlFromWebActivityError = R.string.luna_loadUrlFromWebActivityError;
    public static final int loadUrlFromWebActivitySecondaryButton = R.string.luna_loadUrlFromWebActivitySecondaryButton;
}
