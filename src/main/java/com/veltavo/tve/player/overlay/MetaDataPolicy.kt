/*
 * Lets the metadata overlay show alongside the listed overlay ids, including "partner_logo", with
 * policy priority 190 and no prohibited playback APIs.
 */
package com.veltavo.tve.player.overlay

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Meta Data overlay policy.
 */
class MetaDataPolicy : OverlayPolicy {
    override val canBeVisibleWith = setOf(
        "player_controls",
        "player_skip_section",
        "player_cast_view",
        "player_next",
        "server_side_ad_overlay",
        "partner_logo"
    )
    override val priority = 190
    override val prohibitedPlaybackApis = emptySet<PlaybackApi>()

    companion object
}
