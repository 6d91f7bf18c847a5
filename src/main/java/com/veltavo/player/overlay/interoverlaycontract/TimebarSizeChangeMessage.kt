/*
 * Message holding the time bar's absolute left edge and its width; both default to 0.
 */
package com.veltavo.player.overlay.interoverlaycontract

data class TimebarSizeChangeMessage(
    val leftEdgeAbsPosition: Int = 0,
    val width: Int = 0
)
