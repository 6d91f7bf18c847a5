/*
 * Creates the cast overlay for a player. It takes the supplied config or falls back to the default
 * one, builds a view model subscribed to the player events, and wraps both in a CastOverlay.
 */
package com.veltavo.player.ui.overlay.cast

import android.content.Context
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler

internal class CastOverlayFactory(
    private val context: Context,
    private val overlayConfig: CastOverlayConfig?
) : OverlayFactory {

    override fun createOverlay(
        events: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        // A null config resolves to getDefaultConfig, so the overlay always has an id, a z-order
        // and a policy.
        val config = overlayConfig ?: getDefaultConfig()
        // Each call makes a new view model with its own event subscription, and only the overlay's
        // release disposes it.
        val castViewModel = CastViewModel(config.id, events, playerCallbacks, overlayDispatcher)
        return CastOverlay(
            context = context,
            overlayConfig = config,
            viewModel = castViewModel
        )
    }
}
