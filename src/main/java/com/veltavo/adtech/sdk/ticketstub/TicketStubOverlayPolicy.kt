/*
 * Supplies the default OverlayPolicy for the ticket stub overlay, listing the overlay identifiers
 * in canBeVisibleWith, giving it priority 202 and prohibiting no playback APIs.
 */
package com.veltavo.adtech.sdk.ticketstub

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

data class TicketStubOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf(
        "player_controls",
        "player_activity_indicator",
        "vertical_player_controls",
        "age_rating_overlay",
        "ratings-advisory-overlay",
        "content_discovery",
        "track_selection"
    ),
    override val priority: Int = 202,
    override val prohibitedPlaybackApis: Set<PlaybackApi> = emptySet()
) : OverlayPolicy {

    companion object {
        val DEFAULT = TicketStubOverlayPolicy()
    }
}
