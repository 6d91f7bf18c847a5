/*
 * Builds a SkipSectionOverlay by wiring a SkipSectionPresenter to the player events and callbacks,
 * then giving the overlay a deferred view builder. A null config is replaced by
 * SkipSectionOverlayConfig defaults, both for the overlay and for the view's id. The overlay
 * invokes the builder once in its init and binds the presenter to the
 * DefaultSkipSectionOverlayView it gets back. It then keeps that view's root ViewGroup.
 */
package com.veltavo.player.skipsection.overlay

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.utils.ResourceHelper

/**
 * Creates the [SkipSectionOverlay] for the player UI.
 *
 * @param context It is used for creating the correct configuration of the displayed views.
 * @param config It is used as a configuration for creating the SkipSection overlay (zOrder, policies, etc.).
 */
internal class SkipSectionOverlayFactory(
    private val context: Context,
    private val config: SkipSectionOverlayConfig?
) : OverlayFactory {

    override fun createOverlay(
        events: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        val resourceHelper = ResourceHelper(context)
        val overlayConfig = config ?: SkipSectionOverlayConfig()
        // Deferred so that the view is created only when SkipSectionOverlay's init invokes the
        // builder; the message handler goes to the view, not to the presenter.
        val viewFactory = { createOverlayView(messageDispatcher, resourceHelper) }
        // The presenter gets a Handler on the main looper and a delay read as an integer resource
        // through DimensionResolver.marginResId.
        val viewModel = SkipSectionPresenter(
            playerEvent = events,
            playerCallbacks = playerCallbacks,
            overlayDispatcher = overlayDispatcher,
            id = overlayConfig.id,
            handler = Handler(Looper.getMainLooper()),
            delaySeconds = resourceHelper.getIntResource(DimensionResolver.marginResId)
        )

        return SkipSectionOverlay(
            overlayConfig = overlayConfig,
            viewFactory = viewFactory,
            viewModel = viewModel
        )
    }

    private fun createOverlayView(
        messageHandler: OverlayMessageHandler,
        resourceHelper: ResourceHelper
    ): DefaultSkipSectionOverlayView {
        // Resolves the id again from config, which matches overlayConfig's id because both fall
        // back to the same default; each view gets its own new PlayerLifecycleOwner.
        return DefaultSkipSectionOverlayView(
            context = context,
            id = (config ?: SkipSectionOverlayConfig()).id,
            messageDispatcher = messageHandler,
            resourcesWrapper = resourceHelper,
            viewLifecycleOwner = PlayerLifecycleOwner()
        )
    }
}
