/*
 * Pairs hide and show transition priorities, each defaulting to OverlayPriority.Default.
 */
package com.veltavo.player.ui.common.overlay

data class OverlayTransitions(
    val hide: OverlayPriority = OverlayPriority.Default,
    val show: OverlayPriority = OverlayPriority.Default
)
