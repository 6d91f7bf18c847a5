package com.veltavo.player.ui.common.overlay

import com.veltavo.player.ui.common.PlaybackApi

/**
 * Groups a set of overlay ids under one priority and one set of prohibited APIs.
 */
interface OverlayPolicy {
    /**
     * A unique ID for an [Overlay] or group of related [Overlay]s.
     */
    val overlayIds: Set<String>

    /**
     * The priority of the overlay or group of overlays.
     */
    val priority: Int

    /**
     * The complete set of [PlaybackApi]s that may not be used while the overlay is presented to the
     * user.
     */
    val prohibitedApis: Set<PlaybackApi>
}
