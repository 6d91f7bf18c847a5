/*
 * Hosts a ticket-stub ad as a player overlay: the constructor wires a view, a view model and an
 * ads interactor, then starts two coroutines on one shared scope. One collects the view model's
 * state flow and shows each bitmap, hiding the stub on null; the other runs the interactor's ad
 * work against player events. Calling release cancels that scope, stopping both, then unbinds the
 * view model from the view.
 */
package com.veltavo.adtech.sdk.ticketstub

import android.content.Context
import android.view.ViewGroup
import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.ticketstub.playerservices.TicketStubInteractorImpl
import com.veltavo.adtech.sdk.ticketstub.view.TicketStubView
import com.veltavo.adtech.sdk.ticketstub.viewmodel.TicketStubViewModelImpl
import com.veltavo.adtech.ticketstub.createTicketStubInteractor
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAdsInteractor
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Default arguments are evaluated in declaration order, so the default interactor reports to the
 * callback of whichever view model was passed or built just above it.
 */
internal class TicketStubOverlay(
    overlayConfig: TicketStubOverlayConfig,
    context: Context,
    playerEvents: PlayerEvents,
    playerOverlayCallbacks: PlayerCallbacks,
    eventHandler: EventHandler?,
    apiFactory: ApiClient,
    private val ticketStubView: TicketStubView = TicketStubView.inflate(context),
    ticketStubOverlayId: String = "com.ralranex.adtech.sdk.ticket-stub",
    viewModel: TicketStubViewModelImpl = TicketStubViewModelImpl(ticketStubOverlayId, playerOverlayCallbacks),
    ticketStubAdInteractor: TicketStubAdsInteractor =
        createTicketStubInteractor(
            viewModel.ticketStubCallback,
            context,
            apiFactory,
            eventHandler,
            Duration(overlayConfig.defaultOverlayDuration),
            Duration(overlayConfig.defaultTimeOffset)
        ),
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Main
) : Overlay {

    override val id: String = ticketStubOverlayId
    override val config: OverlayPolicy = overlayConfig.policy
    override val zOrderIndex: Int = overlayConfig.zOrderIndex.toInt()
    override val view: ViewGroup = ticketStubView

    private val scope = CoroutineScope(defaultDispatcher)
    /**
     * Shares the overlay's scope, so anything it launches there also ends when release cancels it.
     */
    private val playerServices: TicketStubInteractorImpl = TicketStubInteractorImpl(playerEvents, scope)

    init {
        scope.launch {
            // Binds the view model before collection starts, so the view is ready when the first
            // state arrives.
            ticketStubView.setViewModel(viewModel)
            viewModel.ticketStubStateFlow.collect {
                // View calls are forced onto the main thread even if a different dispatcher was
                // injected.
                withContext(Dispatchers.Main) {
                    if (it != null) ticketStubView.setBitmap(it) else ticketStubView.hideTicketStub()
                }
            }
        }
        scope.launch {
            ticketStubAdInteractor.showTicketStubAds(playerServices)
        }
    }

    override fun release() {
        // Cancelling first stops the collector, so no late state reaches the view after it loses
        // its view model.
        scope.cancel()
        ticketStubView.setViewModel(null)
    }
}
