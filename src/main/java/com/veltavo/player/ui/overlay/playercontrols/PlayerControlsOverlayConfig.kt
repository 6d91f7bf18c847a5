/*
 * Holds the controls overlay settings, all defaulted except backButtonClickListener, which every
 * caller must supply; durations are milliseconds, with 10000 per skip and 5000 before auto-hide,
 * and the three feature flags start off.
 */
package com.veltavo.player.ui.overlay.playercontrols

import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class PlayerControlsOverlayConfig(
    val id: String = "player_controls",
    val trackSelectionOverlayId: String = "track_selection",
    val zOrderIndex: Int = 1,
    val policy: OverlayPolicy = PlayerControlsOverlayPolicy(),
    val skipForwardDurationMs: Long = 10000L,
    val skipBackwardDurationMs: Long = 10000L,
    val autoHideOverlayTimeoutMs: Long = 5000L,
    val isTimelineToggleEnabled: Boolean = false,
    val isMoreToWatchButtonEnabled: Boolean = false,
    val isProblemReportButtonEnabled: Boolean = false,
    val backButtonClickListener: () -> Unit
)
