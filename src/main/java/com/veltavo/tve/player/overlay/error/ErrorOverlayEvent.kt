package com.veltavo.tve.player.overlay.error

import com.veltavo.player.ui.common.events.OverlayActionEvent

/**
 * action event received when user interacts with the rendered error overlay.
 */
class ErrorOverlayEvent(
    senderOverlayId: String,
    action: ErrorOverlayAction,
    value: String
) : OverlayActionEvent(senderOverlayId = senderOverlayId, action = action, value = value)
