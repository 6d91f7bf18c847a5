/*
 * Creates the up-next overlay for the player. It uses the supplied overlay data, or the defaults
 * when none is given. From that data, the player events, callbacks, event mapper and metadata
 * provider it builds a view model, then wraps data and view model in UpNextOverlay. No view is
 * built here: the overlay gets a lambda that creates a new UpNextOverlayView each time it is
 * invoked.
 */
package com.veltavo.player.ui.overlay.upnext

import android.content.Context
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.playnext.ContentMetadataProvider
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner

internal class UpNextOverlayFactory(
    private val context: Context,
    private val overlayData: UpNextOverlayData?,
    private val upNextContentMetadataFetcher: ContentMetadataProvider
) : OverlayFactory {

    /**
     * Each call gives a new view with its own PlayerLifecycleOwner, so a view's LiveData
     * observations are tied to that view's owner alone.
     */
    private fun createUpNextView(): UpNextOverlayView {
        return UpNextOverlayView(context, viewLifecycleOwner = PlayerLifecycleOwner())
    }

    override fun createOverlay(
        events: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        // Null overlay data falls back to defaultUpNextData, so an overlay is created in either
        // case.
        val data = overlayData ?: defaultUpNextData()
        val viewModel = with(data) {
            UpNextOverlayViewModel(
                contentId, events, playerCallbacks, overlayDispatcher, upNextContentMetadataFetcher,
                endPosition, firstValueHandler, thirdValueHandler, secondValueHandler
            )
        }

        // The overlay receives a view-building lambda rather than a built view, so it decides when
        // a view is created.
        return UpNextOverlay(data, playerCallbacks, viewModel) { createUpNextView() }
    }
}
