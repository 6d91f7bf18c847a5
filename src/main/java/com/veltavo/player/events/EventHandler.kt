package com.veltavo.player.events

import com.veltavo.player.common.events.SenderOverlayEvent

/**
 * Interface for the player event handler, which handles the given [SenderOverlayEvent] overlay and player events.
 */
interface EventHandler {
    /**
     * Forwards a [SenderOverlayEvent] overlay and player event to the player.
     */
    fun handle(event: SenderOverlayEvent)
}
