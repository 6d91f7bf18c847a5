package com.veltavo.player.common.events

/**
 * Parent class for events relating to sender overlay.
 *
 * @param senderOverlayId Id of the overlay.
 * @param timestampNs Timestamp in nanoseconds.
 */
open class SenderOverlayEvent(val senderOverlayId: String, val timestampNs: Long)
