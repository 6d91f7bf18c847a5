/*
 * Closed set of cast overlay actions: two stateless singletons that are themselves overlay events.
 */
package com.veltavo.player.ui.overlay.cast.events

import com.veltavo.player.ui.common.events.OverlayEvent

sealed class CastOverlayAction : OverlayEvent {
    object IdleAction : CastOverlayAction()

    object EmptyAction : CastOverlayAction()
}
