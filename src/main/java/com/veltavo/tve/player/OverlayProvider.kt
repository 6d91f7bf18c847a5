package com.veltavo.tve.player

import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.tve.player.model.PlayerInitParams

/**
 * Provides the overlays added to the player.
 */
interface OverlayProvider {
    /**
     * The order of the list is kept as given.
     */
    fun createOverlays(params: PlayerInitParams): List<OverlayFactory>
}
