/*
 * Declares an empty final class with no fields or methods.
 */
package com.veltavo.player.capabilities;

public final class CapabilitiesSupport {
}
