package com.veltavo.player.ui.overlay.playercontrols

/**
 * Represents the common interface for the timeline binders.
 */
interface TimelineBinder {
    /**
     * Connects timeline seek callbacks to the timeline state provider.
     */
    fun bind(callbacks: TimelineCallbacks, dataSource: TimelineStateProvider)
}
