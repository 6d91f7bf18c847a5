/*
 * Message holding the time bar's top edge position, in pixels, for UI syncing.
 */
package com.veltavo.player.overlay.interoverlaycontract

data class UiSyncMessage(val timeBarTopEdgePositionInPixel: Int)
