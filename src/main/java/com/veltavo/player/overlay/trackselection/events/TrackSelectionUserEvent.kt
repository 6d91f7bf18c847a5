package com.veltavo.player.overlay.trackselection.events

import com.veltavo.player.ui.common.events.OverlayActionEvent

/**
 * An [OverlayActionEvent] carrying a [TrackSelectionEvent] and its value.
 */
class TrackSelectionUserEvent(
    senderOverlayId: String,
    action: TrackSelectionEvent,
    value: String
) : OverlayActionEvent(senderOverlayId, action = action, value = value)
