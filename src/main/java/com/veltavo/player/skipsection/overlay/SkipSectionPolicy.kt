package com.veltavo.player.skipsection.overlay

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

internal class SkipSectionPolicy(
    private val canBeVisibleWith: Set<String> = setOf("player_controls"),
    private val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet(),
    override val priority: Int = 196
) : OverlayPolicy {

    override val overlayIds: Set<String>
        get() = canBeVisibleWith

    override val prohibitedApis: Set<PlaybackApi>
        get() = prohibitedPlaybackApis
}
