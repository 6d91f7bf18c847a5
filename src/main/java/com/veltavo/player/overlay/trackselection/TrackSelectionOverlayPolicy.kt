/*
 * Declares the track selection overlay's policy. By default it may share the screen with three
 * named overlays, has priority 201, prohibits no playback APIs and hides no other overlays.
 */
package com.veltavo.player.overlay.trackselection

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import kotlin.collections.emptySet
import kotlin.collections.setOf

data class TrackSelectionOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "server_side_ad_overlay",
        "player_cast_view"),
    override val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet(),
    override val priority: Int = 201,
    override val hiddenOverlayIds: Set<String> = emptySet()
) : OverlayPolicy {

    companion object
}
