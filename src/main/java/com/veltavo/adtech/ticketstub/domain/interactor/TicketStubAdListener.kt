/*
 * Declares callbacks that report a ticket stub ad's lifecycle: showing, time offset changes,
 * hiding, finishing, missing creative, beacon results, failures and errors, each naming the ad
 * concerned.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TrackingEvent

interface TicketStubAdListener {
    fun onAdShowing(ticketStubAd: TicketStubAd)
    fun onAdTimeOffsetChanged(ticketStubAd: TicketStubAd, timeOffset: Duration)

    fun onAdHidden(ticketStubAd: TicketStubAd)
    fun onAdFinished(
        trackingEvent: TrackingEvent,
        ticketStubAd: TicketStubAd,
    )

    fun onAdMissingCreative(ticketStubAd: TicketStubAd)
    fun onAdBeaconFired(
        trackingEvent: TrackingEvent,
        ticketStubAd: TicketStubAd,
        count: Int,
        isSuccess: Boolean,
    )

    fun onAdFailed(ticketStubAd: TicketStubAd, exception: Exception)
    /**
     * Unlike onAdFailed, this ties the exception to a specific tracking event, as onAdFinished and
     * onAdBeaconFired also do.
     */
    fun onAdError(
        trackingEvent: TrackingEvent,
        ticketStubAd: TicketStubAd,
        exception: Exception,
    )
}
