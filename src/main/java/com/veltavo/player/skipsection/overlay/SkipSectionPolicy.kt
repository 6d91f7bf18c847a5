/*
 * Overlay policy for the skip-section overlay: by default it may show alongside "player_controls",
 * blocks no playback APIs and has priority 196.
 */
package com.veltavo.player.skipsection.overlay

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

internal class SkipSectionPolicy(
    override val canBeVisibleWith: Set<String> = setOf("player_controls"),
    override val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet(),
    override val priority: Int = 196,
    val hiddenTargetIds: Set<String> = emptySet()
) : OverlayPolicy {
    /**
     * Exposes hiddenTargetIds as the ids of the overlays this one hides; the set is empty by
     * default.
     */
    override val hiddenOverlayIds: Set<String>
        get() = hiddenTargetIds
}
