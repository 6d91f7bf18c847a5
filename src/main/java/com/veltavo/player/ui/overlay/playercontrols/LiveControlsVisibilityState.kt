/*
 * Holds four on/off flags for the live and on-now controls. The read-only extensions give each
 * flag a second name, and each one returns its field unchanged.
 */
package com.veltavo.player.ui.overlay.playercontrols

public data class LiveControlsVisibilityState(
    val liveButtonVisibility: Boolean = false,
    val liveLabelVisibility: Boolean = false,
    val onNowButtonVisibility: Boolean = false,
    val onNowLabelVisibility: Boolean = false
)

val LiveControlsVisibilityState.isGoToLiveVisible: Boolean get() = liveButtonVisibility
val LiveControlsVisibilityState.isLiveIndicatorVisible: Boolean get() = liveLabelVisibility
val LiveControlsVisibilityState.isUpNextVisible: Boolean get() = onNowButtonVisibility
val LiveControlsVisibilityState.isUpNextIndicatorVisible: Boolean get() = onNowLabelVisibility
