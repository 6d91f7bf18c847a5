/*
 * Carries an OverlayAction with the sender overlay id and a value, passing all three unchanged to
 * OverlayActionEvent.
 */
package com.veltavo.player.ui.overlay.upnext.events

import com.veltavo.player.ui.common.events.OverlayActionEvent

class UpNextEvent(senderOverlayId: String, action: OverlayAction, value: String) :
    OverlayActionEvent(senderOverlayId = senderOverlayId, action = action, value = value)
