/*
 * An ad overlay action event passed straight to OverlayActionEvent, with the timestamp taken when
 * the event is built.
 */
package com.ralranex.adtech.ad.ui.event

import com.veltavo.player.ui.common.events.OverlayActionEvent
import com.veltavo.player.ui.common.events.OverlayEvent
import com.veltavo.player.utils.Clock

/**
 * Both the timestamp and the value are optional.
 */
class AdActionEvent(
    senderOverlayId: String,
    timestampNs: Long = Clock.now(),
    action: OverlayEvent,
    value: String = "",
) : OverlayActionEvent(
        senderOverlayId = senderOverlayId,
        timestampNs = timestampNs,
        action = action,
        value = value,
    )
