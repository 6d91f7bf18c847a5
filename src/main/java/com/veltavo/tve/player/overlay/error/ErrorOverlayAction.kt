/*
 * Three error overlay user actions, each carrying a label and sent on as an overlay event.
 */
package com.veltavo.tve.player.overlay.error

import com.veltavo.player.ui.common.events.OverlayEvent

sealed class ErrorOverlayAction : OverlayEvent {
    class PrimaryAction(val label: String) : ErrorOverlayAction()
    class RetryAction(val label: String) : ErrorOverlayAction()
    class ShowAction(val label: String) : ErrorOverlayAction()
}
