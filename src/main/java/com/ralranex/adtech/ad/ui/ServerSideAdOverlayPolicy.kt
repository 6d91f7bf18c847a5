/*
 * Declares how the ad overlay coexists with other overlays: which overlays may show alongside it,
 * which playback APIs it blocks, and its priority.
 */
package com.ralranex.adtech.ad.ui

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * The defaults allow four named overlays alongside it and block six playback APIs, including skip,
 * seek and stop. As a data class, copy() can change any one of these.
 */
data class ServerSideAdOverlayPolicy(
    override val canBeVisibleWith: Set<String> =
        setOf(
            "player_controls",
            "player_cast_view",
            "content_discovery",
            "player_activity_indicator",
        ),
    override val prohibitedPlaybackApis: Set<PlaybackApi> =
        setOf(
            PlaybackApi.SKIP,
            PlaybackApi.SEEK,
            PlaybackApi.TRACK_SELECTION,
            PlaybackApi.STOP,
            PlaybackApi.METADATA,
            PlaybackApi.MORE_EPISODES,
        ),
    override val priority: Int = 210,
    ) : OverlayPolicy {
    companion object {
        /**
         * A single shared instance that holds all the defaults.
         */
        val default: ServerSideAdOverlayPolicy = ServerSideAdOverlayPolicy()
    }
}
