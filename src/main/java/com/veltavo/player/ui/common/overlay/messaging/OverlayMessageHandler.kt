/*
 * Declares a single callback through which an OverlayMessage reaches its handler.
 */
package com.veltavo.player.ui.common.overlay.messaging

interface OverlayMessageHandler {
    fun handleMessage(message: OverlayMessage)
}
