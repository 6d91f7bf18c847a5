package com.veltavo.tve.player.overlay.error

import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Policy of the error overlay: no related overlay ids, a priority of 2000,
 * and the skip, seek, play, pause, metadata and track selection APIs are prohibited.
 */
class ErrorOverlayPolicy : OverlayPolicy {
    /**
     * All getters build a new set on every read; the overlay declares no related overlay ids.
     */
    override val canBeVisibleWith: Set<String>
        get() = setOf()
    override val priority: Int
        get() = 2000
    /**
     * Playback control is blocked while the error overlay is up; resuming goes through ShowAction
     * instead.
     */
    override val prohibitedPlaybackApis: Set<PlaybackApi>
        get() = setOf(
            PlaybackApi.SKIP,
            PlaybackApi.SEEK,
            PlaybackApi.PLAY,
            PlaybackApi.PAUSE,
            PlaybackApi.METADATA,
            PlaybackApi.TRACK_SELECTION
        )

    companion object
}
