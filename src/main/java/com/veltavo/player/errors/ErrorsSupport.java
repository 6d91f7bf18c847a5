/*
 * Defines a final class that has no members at all.
 */
package com.veltavo.player.errors;

public final class ErrorsSupport {
}
