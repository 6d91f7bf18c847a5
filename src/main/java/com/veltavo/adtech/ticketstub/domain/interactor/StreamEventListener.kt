/*
 * Receives start and end reports for a ticket stub ad, each carrying the tracking event, an Int
 * value, the ad, its stream and a Playing position.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TrackingEvent

interface StreamEventListener {

    fun onStreamStarted(
        event: TrackingEvent,
        throttleDuration: Int,
        ad: TicketStubAd,
        streamInfo: Stream,
        playbackPosition: PlayerState.Playing
    )

    fun onStreamEnded(
        event: TrackingEvent,
        throttleDuration: Int,
        ad: TicketStubAd,
        streamInfo: Stream,
        playbackPosition: PlayerState.Playing
    )

}
