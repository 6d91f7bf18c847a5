/*
 * Default OverlayPolicy for the controls: five overlay ids in canBeVisibleWith, no prohibited
 * playback APIs and priority 198, each replaceable through a constructor argument.
 */
package com.veltavo.player.ui.overlay.playercontrols

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

class PlayerControlsOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_skip_section",
        "player_cast_view",
        "player_next",
        "server_side_ad_overlay",
        "age_rating_overlay"
    ),
    override val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet(),
    override val priority: Int = 198
) : OverlayPolicy
