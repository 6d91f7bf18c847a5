package com.veltavo.player.ui.common.overlay.events

import com.veltavo.player.common.events.SenderOverlayEvent

/**
 * Maps sender-side overlay events into the two visibility events overlays understand.
 */
interface OverlayEventMapper {

    /**
     * Converts a [SenderOverlayEvent] to an [OverlayEvent] to be consumed by an overlay.
     */
    fun mapEvent(event: SenderOverlayEvent): OverlayEvent
}
