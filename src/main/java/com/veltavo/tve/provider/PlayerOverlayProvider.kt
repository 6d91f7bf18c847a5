/*
 * Builds a player's overlay list by appending a cast overlay and a partner-logo overlay to
 * whatever the common overlay factory returns, with each overlay created against the player
 * container's context.
 */
package com.veltavo.tve.provider

import android.content.Context
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.overlay.cast.CastOverlayFactory
import com.veltavo.tve.player.OverlayProvider
import com.veltavo.tve.player.PlayerOverlaysFactory
import com.veltavo.tve.player.model.PlayerInitParams
import com.veltavo.tve.player.overlay.PartnerLogoOverlayFactory

/**
 * Provides the overlays for the video player: the common overlays
 * followed by the cast overlay and the TVE overlay.
 */
class PlayerOverlayProvider(private val commonOverlayProvider: PlayerOverlaysFactory) : OverlayProvider {

    override fun createOverlays(
            params: PlayerInitParams
    ): List<OverlayFactory> = commonOverlayProvider.createOverlays(params) +
            createCastOverlay(params.playerContainer.context) +
            createTveOverlay(params.playerContainer.context)

    /**
     * Each createOverlays call builds new cast and logo factories rather than reusing instances.
     */
    private fun createCastOverlay(context: Context): CastOverlayFactory = CastOverlayFactory(context, null)

    private fun createTveOverlay(context: Context): PartnerLogoOverlayFactory = PartnerLogoOverlayFactory(context)
}
