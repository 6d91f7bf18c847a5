/*
 * Pairs a controls action with the sender overlay's id and a string value, passing all three
 * unchanged to OverlayActionEvent.
 */
package com.veltavo.player.ui.overlay.playercontrols.events

import com.veltavo.player.ui.common.events.OverlayActionEvent

class PlayerControlsEvent(
    senderOverlayId: String,
    action: PlayerControlsAction,
    value: String
) : OverlayActionEvent(senderOverlayId, action = action, value = value)
