/*
 * Builds the server-side ad overlay for the player. It chooses a config, wires the player and
 * container callbacks into a ServerSideAdModule together with its helpers, and wraps that module
 * as the view model of a ServerSideAdOverlay. The factory's constructor inputs are shared by every
 * overlay it creates.
 */
package com.ralranex.adtech.ad.ui

import android.content.Context
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.ralranex.adtech.ad.ui.urlopener.DefaultUrlOpener
import com.ralranex.adtech.ad.ui.urlopener.UrlOpenerConfig
import java.util.Formatter
import java.util.Locale

class AdOverlayFactory(
    private val context: Context,
    private val overlayConfig: ServerSideAdOverlayConfig?,
    private val eventStreams: EventHandler?,
    private val interactionTracker: AdInteractionTracker?
) : OverlayFactory {

    /**
     * The buffer is reused rather than built per overlay: every TimeFormatter made by this factory
     * gets this same builder and the formatter below.
     */
    private val stringBuilder = StringBuilder()
    /**
     * The Formatter writes its output into stringBuilder and uses the device locale as read when
     * the factory is constructed.
     */
    private val formatter = Formatter(stringBuilder, Locale.getDefault())

    override fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay {
        // A null config falls back to the default. The chosen config then supplies the module id,
        // the external-page toolbar, navigation bar, title and share-menu settings for the URL
        // opener, and the overlay's own config.
        val config = overlayConfig ?: ServerSideAdOverlayConfig.getDefault()

        // The event stream and the interaction tracker are passed through as they are, so both may
        // be null. The bitmap loader is given the application context rather than the caller's
        // context.
        val module = ServerSideAdModule(
            id = config.id,
            playerEvents = playerEvents,
            playerCallbacks = playerCallbacks,
            eventStream = eventStreams,
            containerControlCallbacks = containerControlCallbacks,
            overlayDispatcher = overlayDispatcher,
            serverSideAdOverlayConfig = config,
            timeFormatter = TimeFormatter(stringBuilder, formatter),
            urlOpener = DefaultUrlOpener.create(
                UrlOpenerConfig(
                    externalPageToolbarColor = config.externalPageToolbarColor,
                    externalPageNavigationBarColor = config.externalPageNavigationBarColor,
                    externalPageShowTitle = config.externalPageShowTitle,
                    externalPageShowShareMenu = config.externalPageShowShareMenu
                )
            ),
            iconCreativeRepository = GlideBitmapLoader(context.applicationContext, eventStreams),
            screenMetricsProvider = SystemDisplayMetricsProvider(),
            adTracker = interactionTracker
        )

        // The view factory is a lambda, so each call builds a new AdOverlayView with its own
        // PlayerLifecycleOwner, and the module is shared as the view model.
        return ServerSideAdOverlay<AdOverlayView>(
            overlayConfig = config,
            playerCallbacks = playerCallbacks,
            viewModel = module,
            viewFactory = { AdOverlayView(context, viewLifecycleOwner = PlayerLifecycleOwner()) }
        )
    }

}
