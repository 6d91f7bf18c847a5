package com.veltavo.player.skipsection.overlay.events

import com.veltavo.player.ui.common.events.OverlayActionEvent

/**
 * This will be an event that will cause the Skip Section Overlay to do something.
 * [action] will depend on which action you wanted the overlay to perform, e.g. [SkipSectionAction.Show]
 * or [SkipSectionAction.Dismiss].
 */
public class SkipSectionEvent(
    senderOverlayId: String,
    action: SkipSectionAction,
    value: String,
) : OverlayActionEvent(
    senderOverlayId = senderOverlayId,
    action = action,
    value = value
)
