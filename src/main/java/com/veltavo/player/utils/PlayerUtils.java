/*
 * Declares a final class that has no fields or methods.
 */
package com.veltavo.player.utils;

public final class PlayerUtils {
}
