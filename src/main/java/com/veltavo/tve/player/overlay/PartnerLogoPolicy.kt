/*
 * Lets the partner logo show alongside the listed overlay ids, including "player_metadata", with
 * policy priority 192 and no prohibited playback APIs.
 */
package com.veltavo.tve.player.overlay

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

class PartnerLogoPolicy : OverlayPolicy {
    override val canBeVisibleWith = setOf(
        "player_controls",
        "player_skip_section",
        "player_cast_view",
        "player_next",
        "server_side_ad_overlay",
        "player_metadata"
    )
    override val priority = 192
    override val prohibitedPlaybackApis = emptySet<PlaybackApi>()

    companion object
}
