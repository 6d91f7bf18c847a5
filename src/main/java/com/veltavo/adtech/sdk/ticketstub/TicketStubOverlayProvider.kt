/*
 * Implements OverlayFactory by building a TicketStubOverlay from the config, Android context, API
 * client and optional event handler held at construction, combined with the player events and
 * player callbacks passed to each createOverlay call.
 */
package com.veltavo.adtech.sdk.ticketstub

import android.content.Context
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler

class TicketStubOverlayProvider(
    private val overlayConfig: TicketStubOverlayConfig,
    private val context: Context,
    private val apiFactory: ApiClient,
    private val eventStreams: EventHandler?,
) : OverlayFactory {
    override fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        // Every call creates a new TicketStubOverlay, and eventStreams is passed through even when
        // it is null.
        return TicketStubOverlay(overlayConfig, context, playerEvents, playerCallbacks, eventStreams, apiFactory)
    }
}
