/*
 * Defines the three overlay actions, Dismiss, Play and Cancel, as OverlayEvent singletons.
 */
package com.veltavo.player.ui.overlay.upnext.events

import com.veltavo.player.ui.common.events.OverlayEvent

sealed class OverlayAction : OverlayEvent {
    object Dismiss : OverlayAction()
    object Play : OverlayAction()
    object Cancel : OverlayAction()
}
