package com.veltavo.player.ui.common.overlay

import com.veltavo.player.ui.common.PlaybackApi

/**
 * Says which other overlays may be shown together with an overlay, its priority and the playback
 * APIs it blocks while shown.
 */
interface OverlayPolicy {
    /**
     * Ids of the [Overlay]s that may stay visible together with this one.
     */
    val canBeVisibleWith: Set<String>

    /**
     * The priority of the overlay or group of overlays.
     */
    val priority: Int

    /**
     * The complete set of [PlaybackApi]s that may not be used while the overlay is presented to the
     * user.
     */
    val prohibitedPlaybackApis: Set<PlaybackApi>

    /**
     * Ids of the [Overlay]s hidden while this one is shown, whatever their priority; they are never
     * visible together with it.
     */
    val hiddenOverlayIds: Set<String>
        get() = emptySet()
}
