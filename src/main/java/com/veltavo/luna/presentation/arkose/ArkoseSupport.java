/*
 * Defines a final class that has no members at all.
 */
package com.veltavo.luna.presentation.arkose;

public final class ArkoseSupport {
}
