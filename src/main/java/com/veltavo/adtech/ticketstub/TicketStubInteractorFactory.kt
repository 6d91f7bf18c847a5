/*
 * Wires a TicketStubAdsInteractor with concrete collaborators: Glide image loading from the app
 * context, a Retrofit beacon emitter from apiFactory, an event-stream tracker wrapping the
 * optional handler, and a logger.
 */
package com.veltavo.adtech.ticketstub

import android.content.Context
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.ticketstub.beacons.TicketStubBeaconEmitterImpl
import com.veltavo.adtech.ticketstub.creatives.GlideBitmapLoader
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerOverlay
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAdsInteractor
import com.veltavo.adtech.ticketstub.eventstreams.TicketStubEventStreamsTracker
import com.veltavo.adtech.ticketstub.observability.TicketStubAdsLogger

/**
 * Each call creates new collaborators, so two interactors share only the arguments passed in. A
 * null eventHandler is handed unchanged to the tracker.
 */
fun createTicketStubInteractor(
    playerUIAdapter: PlayerOverlay,
    appContext: Context,
    apiFactory: ApiClient,
    eventHandler: EventHandler?,
    defaultOverlayDuration: Duration2,
    defaultTimeOffset: Duration2
) = TicketStubAdsInteractor (
    defaultOverlayDuration = defaultOverlayDuration,
    defaultTimeOffset = defaultTimeOffset,
    playerUIAdapter = playerUIAdapter,
    imageRepository = GlideBitmapLoader(appContext),
    beaconEmitter = TicketStubBeaconEmitterImpl(apiFactory),
    eventStreamsAdapter = TicketStubEventStreamsTracker(eventHandler),
    telemetryLogger = TicketStubAdsLogger()
)
