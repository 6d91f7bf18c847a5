package com.veltavo.player.ui.common.overlay.events

/**
 * We have two events - [Hide] and [Show].
 * Overlays can only listen to these two events, that manage their visibility.
 */
sealed class OverlayEvent {
    /**
     * Singleton events, so identity comparison and exhaustive when-branches both work.
     */
    object Show : OverlayEvent()
    object Hide : OverlayEvent()
}
