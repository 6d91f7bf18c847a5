/*
 * Builds a metadata overlay for the player. Each createOverlay call makes a new config, a new view
 * model that subscribes to player events at once, and an overlay whose view factory makes
 * MetadataOverlay views from the stored context. Title and subtitle come from the NextUpPresenter
 * given to this factory.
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
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.tve.player.overlay.view.MetadataOverlay
import com.veltavo.tve.ui.components.presenters.NextUpPresenter

/**
 * Meta data overlay factory.
 */
class MetaDataOverlayFactory(private val context: Context,
                             private val metaDataRepository: NextUpPresenter) : OverlayFactory {
    override fun createOverlay(playerEvents: PlayerEvents,
                               overlayDispatcher: OverlayEventMapper,
                               playerCallbacks: PlayerCallbacks,
                               containerControlCallbacks: ContainerControlCallbacks,
                               messageDispatcher: OverlayMessageHandler): Overlay {
        // "player_metadata" is the id that PartnerLogoViewModel and PartnerLogoPolicy look for. 16
        // becomes the overlay's zOrderIndex, separate from the policy's own priority of 190.
        val config = MetaDataConfig("player_metadata", 16, MetaDataPolicy())
        return MetaDataOverlay(
            config,
            playerCallbacks,
            viewFactory = { createView() },
            MetaDataViewModel(config.id, playerEvents, playerCallbacks, metaDataRepository)
        )
    }

    /**
     * Creates a metadata view.
     */
    private fun createView(): MetadataOverlay {
        // Each view gets its own new PlayerLifecycleOwner, so a view rebuilt after an orientation
        // change does not share one with the view it replaces.
        return MetadataOverlay(context, lifecycleOwner = PlayerLifecycleOwner())
    }
}
