/*
 * Exception subclass that carries only a message and no cause.
 */
package com.veltavo.player.ui.core.overlay

internal class OverlayException(message: String) : Exception(message)
