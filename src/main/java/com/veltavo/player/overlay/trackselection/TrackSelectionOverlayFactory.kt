/*
 * Builds the track-selection overlay by resolving its config and creating a new view model that
 * subscribes to the given player events. One ResourceHelper is shared by the view model and every
 * view. The overlay gets a view factory rather than a view, so that it can build replacement views
 * later.
 */
package com.veltavo.player.overlay.trackselection

import android.content.Context
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.overlay.trackselection.ui.TrackSelectionOverlayView
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.styling.PlayerStyling
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.utils.ResourceHelper

class TrackSelectionOverlayFactory(
    private val context: Context,
    private val config: TrackSelectionOverlayConfig?
) : OverlayFactory {

    override fun createOverlay(
        events: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        val resourcesWrapper = ResourceHelper(context)
        // Without a supplied config, the overlay uses the one returned by
        // createTrackSelectionOverlay().
        val overlayConfig = config ?: createTrackSelectionOverlay()

        // Each call of this lambda creates a new view with its own PlayerLifecycleOwner; the
        // overlay calls it once at construction and again on every UI index change.
        val fnView = {
            TrackSelectionOverlayView(
                context,
                resourcesWrapper = resourcesWrapper,
                viewLifecycleOwner = PlayerLifecycleOwner()
            )
        }
        // Falls back to "track_selection" when no config is supplied; the view model tags its
        // player callbacks and user events with this id.
        val id = config?.id ?: "track_selection"
        val vm = TrackSelectionOverlayViewModel(
            events,
            playerCallbacks,
            overlayDispatcher,
            id,
            resourcesWrapper
        )

        return TrackSelectionOverlay(
            overlayConfig,
            playerCallbacks,
            fnView,
            vm
        )
    }

    override fun createStyledOverlay(
        events: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler,
        styling: PlayerStyling
    ): Overlay {
        // Styling is not applied here; the call goes unchanged to the OverlayFactory default
        // implementation.
        return super.createStyledOverlay(
            events,
            overlayDispatcher,
            playerCallbacks,
            containerControlCallbacks,
            messageDispatcher,
            styling
        )
    }
}
