/*
 * Describes which overlays may show alongside the cast overlay and which playback APIs it forbids,
 * none by default, with a default priority of 195.
 */
package com.veltavo.player.ui.overlay.cast

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class CastOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "server_side_ad_overlay",
        "player_skip_section",
        "player_next",
        "track_selection",
        "age_rating_overlay",
        "thumbnail_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet(),
    override val priority: Int = 195
) : OverlayPolicy {

    companion object
}
