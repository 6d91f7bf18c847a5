package com.veltavo.player.skipsection.overlay.events

import com.veltavo.player.ui.common.events.OverlayEvent

/**
 * Represents a base system action that will be [SkipSectionEvent] action.
 */
public sealed class SkipSectionAction : OverlayEvent {

    /**
     * Show event
     */
    public object Show : SkipSectionAction()

    /**
     * Dismiss event
     */
    public object Dismiss : SkipSectionAction()
}
