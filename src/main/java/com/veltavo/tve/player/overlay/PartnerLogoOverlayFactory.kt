/*
 * Builds one partner-logo overlay per createOverlay call. Each has a new view model subscribed to
 * the given player events and a view created from the stored context.
 */
package com.veltavo.tve.player.overlay

import android.content.Context
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler

class PartnerLogoOverlayFactory(
    private val context: Context,
) : OverlayFactory {
    override fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler,
    ): Overlay {
        // "partner_logo" matches the id that MetaDataPolicy allows beside metadata. 3 becomes
        // zOrderIndex, separate from the policy's priority of 192.
        val config = PartnerLogoConfig("partner_logo", 3, PartnerLogoPolicy())
        return PartnerLogoOverlay(
            context,
            config,
            PartnerLogoViewModel(config.id, playerEvents, playerCallbacks)
        )
    }
}
