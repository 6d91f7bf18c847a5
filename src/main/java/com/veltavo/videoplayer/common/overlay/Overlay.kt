/*
 * Contract for an overlay attached to a player. Setting overlay data is ignored by default.
 */
package com.veltavo.videoplayer.common.overlay

import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController

interface Overlay {

    /**
     * The player must implement all three interfaces at once.
     */
    fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController,
        V : PlayerEvents

    fun setOverlayData(overlayData: Any?) {}
}
