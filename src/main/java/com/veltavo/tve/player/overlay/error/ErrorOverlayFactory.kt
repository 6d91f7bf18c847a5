/*
 * Builds the error overlay and its view model for the player's overlay system, using a default
 * configuration when none is supplied. One resolved configuration gives both objects the same id
 * and settings, and the authentication callback is handed through to the view model for retry
 * actions.
 */
package com.veltavo.tve.player.overlay.error

import android.content.Context
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler

/**
 * Creates an instance of PlayerErrorOverlay with the provided [context] and [config]
 */
class ErrorOverlayFactory(
    private val context: Context,
    private val mvpdAuthCallback: () -> Unit,
    private val config: ErrorOverlayConfig? = null
) : OverlayFactory {

    override fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        // This is resolved once per call so the overlay and its view model share one config
        // instance.
        val orDefault = config ?: createDefaultConfig()
        return PlayerErrorOverlay(
            context,
            orDefault,
            PlayerErrorOverlayViewModel(
                orDefault.id,
                playerEvents,
                playerCallbacks,
                overlayDispatcher,
                orDefault,
                mvpdAuthCallback
            )
        )
    }

    /**
     * It uses the policy defaults and leaves dismissible false, so a 39999 error shows no retry
     * button.
     */
    fun createDefaultConfig(): ErrorOverlayConfig = ErrorOverlayConfig(
        "atve_error_overlay",
        21,
        ErrorOverlayPolicy()
    )
}
