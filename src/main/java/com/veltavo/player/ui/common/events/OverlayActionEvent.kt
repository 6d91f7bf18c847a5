/*
 * Overlay-sent event pairing an action with a string value; the timestamp defaults to Clock.now()
 * at construction.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.utils.Clock

open class OverlayActionEvent(
    senderOverlayId: String,
    timestampNs: Long = Clock.now(),
    val action: OverlayEvent,
    val value: String
) : SenderOverlayEvent(senderOverlayId, timestampNs)
