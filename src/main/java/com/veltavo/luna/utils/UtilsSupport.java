/*
 * Declares an empty final class; it only introduces the type.
 */
package com.veltavo.luna.utils;

public final class UtilsSupport {
}
