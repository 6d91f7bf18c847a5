/*
 * Declares LiveData streams for title, play state, position, skip multipliers and button
 * visibility; subtitleText by default returns the title stream itself.
 */
package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.LiveData

interface PlayerControlsStateProvider {
    val skipMultiplierState: LiveData<SkipMultiplierState>
    val title: LiveData<String>
    val visibilityState: LiveData<VisibilityState>
    val isPlaying: LiveData<Boolean>
    val positionMs: LiveData<Long>
    /** The formatted playhead position. */
    val subtitleText: LiveData<String> get() = title
}
