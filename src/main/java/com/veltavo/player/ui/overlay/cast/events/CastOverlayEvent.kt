/*
 * Carries a CastOverlayAction together with the sender overlay id and a string value, all passed
 * unchanged to OverlayActionEvent.
 */
package com.veltavo.player.ui.overlay.cast.events

import com.veltavo.player.ui.common.events.OverlayActionEvent

class CastOverlayEvent(senderOverlayId: String, action: CastOverlayAction, value: String) :
    OverlayActionEvent(senderOverlayId = senderOverlayId, action = action, value = value)
