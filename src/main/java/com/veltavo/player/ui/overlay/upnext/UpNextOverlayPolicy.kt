/*
 * Declares the up-next overlay's policy: the overlays it may be visible with, the playback APIs it
 * lists as prohibited, and its priority; callers can override each default.
 */
package com.veltavo.player.ui.overlay.upnext

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

public data class UpNextOverlayPolicy(
    override val canBeVisibleWith: Set<String> = setOf("player_controls", "player_cast_view"),
    override val prohibitedPlaybackApis: Set<PlaybackApi> = setOf(
        PlaybackApi.PLAY,
        PlaybackApi.PAUSE,
        PlaybackApi.SKIP,
        PlaybackApi.SEEK,
        PlaybackApi.TRACK_SELECTION,
        PlaybackApi.STOP
    ),
    override val priority: Int = 197
) : OverlayPolicy {

    public companion object
}
