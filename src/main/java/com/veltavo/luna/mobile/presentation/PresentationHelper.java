/*
 * Defines a final class that has no members at all.
 */
package com.veltavo.luna.mobile.presentation;

public final class PresentationHelper {
}
