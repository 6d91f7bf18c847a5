package com.veltavo.player.ui.common.overlay

import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.styling.PlayerStyling

/**
 * Builds overlays, wiring each one to player events, inter-overlay dispatch, player and container
 * callbacks, and message handling.
 */
interface OverlayFactory {
    /**
     * Creates a new Overlay instance.
     *
     * @param playerEvents The messaging user events, e.g. user commands, outbound to the player
     * @param overlayDispatcher The event dispatcher used to dispatch events between overlays.
     */
    fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler,
    ): Overlay

    /**
     * Creates a new Overlay instance.
     *
     * @param playerEvents The messaging user events, e.g. user commands, outbound to the player
     * @param overlayDispatcher The event dispatcher used to dispatch events between overlays.
     * @param stylingOverrides The styling overrides to apply to the created overlay
     */
    fun createStyledOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler,
        @Suppress("UNUSED_PARAMETER") stylingOverrides: PlayerStyling,
    ): Overlay {
        // By default the styling overrides are ignored and an unstyled overlay is created;
        // implementations must override this method to apply styling.
        return createOverlay(
            playerEvents, overlayDispatcher, playerCallbacks, containerControlCallbacks,
            messageDispatcher
        )
    }
}
