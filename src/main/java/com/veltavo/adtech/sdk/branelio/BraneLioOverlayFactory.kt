/*
 * Builds a new BraneLioOverlay on each createOverlay call, sharing the context, event stream,
 * config and tracking flag across calls. Each call inflates a fresh view, wraps it in two weak
 * view providers, and builds an adapter and a view model from them. The overlay then owns the view
 * and view model. loggingEnabled is inverted into the adapter's isProduction flag. A null tracer
 * leaves the view model without an analytics reporter.
 */
package com.veltavo.adtech.sdk.branelio

import android.content.Context
import android.view.ViewGroup
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.branelio.adapter.BraneLioAdapter
import com.veltavo.adtech.sdk.branelio.telemetry.BraneLioTelemetryReporter
import com.veltavo.adtech.sdk.branelio.view.BraneLioView
import com.veltavo.adtech.sdk.branelio.viewmodel.BraneLioViewModel
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.StateFlow

/** Factory for creating [BraneLioOverlay] instances. */
class BraneLioOverlayFactory(
    private val context: Context,
    private val eventStream: EventHandler?,
    private val overlayConfig: BraneLioOverlayConfig = createConfig(),
    private val viewFactory: BraneLioView.ViewInflater = BraneLioView.ViewInflater(),
    private val loggingEnabled: Boolean,
    private val trackingEnabled: StateFlow<Boolean>,
    private val telemetry: Tracer?,
) : OverlayFactory {

    /**
     * Builds the overlay from the config's id plus the player's events and callbacks.
     * containerControlCallbacks, overlayDispatcher and messageDispatcher are not passed on.
     */
    @Suppress("LongParameterList")
    override fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler,
    ): Overlay {
        // The cast fails with ClassCastException if the inflater returns a view that is not a
        // BraneLioView.
        val braneLioView: BraneLioView = viewFactory.inflate(context) as BraneLioView
        // The adapter and the view model get separate weak view providers: the adapter holds the
        // inner hosting view, the view model the outer BraneLioView, so neither keeps the view
        // alive.
        val viewModel = BraneLioViewModel(
            id = overlayConfig.id,
            playerEvents = playerEvents,
            playerOverlayCallbacks = playerCallbacks,
            eventHandler = eventStream,
            braneLioAdapter = BraneLioAdapter(
                context = WeakReference(context),
                viewProvider = HostingViewRef(braneLioView),
                isProduction = !loggingEnabled,
                trackingEnabled = trackingEnabled
            ),
            viewProvider = BraneLioViewRef(braneLioView),
            braneLioAnalytics = telemetry?.let { BraneLioTelemetryReporter(it) },
        )
        // The returned overlay's release is what clears this view model.
        return BraneLioOverlay(overlayConfig, viewModel, braneLioView)
    }

    /**
     * Reads braneLioHostingView once at construction, so a hosting view swapped in later is not
     * seen.
     */
    private class HostingViewRef(view: BraneLioView) :
        WeakViewProvider {

            /**
             * Set to a non-null reference, so getView never returns null, though the view inside
             * may be collected.
             */
            private val hostingView: WeakReference<ViewGroup>? = WeakReference(view.braneLioHostingView)

            override fun getView() = hostingView
        }

    /**
     * Gives the view model the outer view without keeping it alive.
     */
    private class BraneLioViewRef(view: BraneLioView) :
        WeakViewProvider {

            private val view: WeakReference<ViewGroup>? = WeakReference(view)

            override fun getView() = view
        }
}
