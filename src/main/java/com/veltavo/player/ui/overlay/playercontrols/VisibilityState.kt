/*
 * Describes which play, pause and skip buttons show and which skip and seek buttons are enabled,
 * as one immutable value published by PlayerControlsStateProvider; every flag defaults to false,
 * so a default instance shows and enables nothing.
 */
package com.veltavo.player.ui.overlay.playercontrols

data class VisibilityState(
    val playButtonVisibility: Boolean = false,
    val pauseButtonVisibility: Boolean = false,
    val skipButtonVisibility: Boolean = false,
    val skipForwardButtonEnabled: Boolean = false,
    val skipBackwardButtonEnabled: Boolean = false,
    val fastForwardButtonEnabled: Boolean = false,
    val rewindButtonEnabled: Boolean = false
)

/**
 * Each extension returns one constructor field unchanged, so renaming or repurposing a field
 * changes its alias too.
 */
val VisibilityState.isPlayVisible: Boolean get() = playButtonVisibility
val VisibilityState.isPauseVisible: Boolean get() = pauseButtonVisibility
val VisibilityState.areSeekButtonsVisible: Boolean get() = skipButtonVisibility
val VisibilityState.isSkipForwardEnabled: Boolean get() = skipForwardButtonEnabled
val VisibilityState.isSkipBackEnabled: Boolean get() = skipBackwardButtonEnabled
val VisibilityState.isFastForwardEnabled: Boolean get() = fastForwardButtonEnabled
val VisibilityState.isRewindEnabled: Boolean get() = rewindButtonEnabled
