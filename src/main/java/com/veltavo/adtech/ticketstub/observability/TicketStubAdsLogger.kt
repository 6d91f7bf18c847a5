/*
 * Writes each ticket stub ad listener callback as one debug line through the injected function,
 * which by default is Timber with a fixed tag. Nothing is stored, and each callback only formats a
 * message.
 */
package com.veltavo.adtech.ticketstub.observability

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TrackingEvent
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAdListener
import timber.log.Timber

/**
 * Debug logger for any [TicketStubAd] related events.
 *
 * @param log Custom logger; by default messages are logged through Timber with the "TicketStubAds" tag
 */
public class TicketStubAdsLogger(
    private val log: (log: String) -> Unit = { message -> Timber.tag("TicketStubAds").d(message) },
) : TicketStubAdListener {
    // The message shows the index and beacon, while the ad and isAcknowledged are ignored.
    override fun onAdBeaconFired(
        tiketStubAdBeacon: TrackingEvent,
        tiketStubAd: TicketStubAd,
        index: Int,
        isAcknowledged: Boolean,
    ) = log("Received $index for TicketStubAd beacon $tiketStubAdBeacon")

    // If the exception has no message, the template prints "null".
    override fun onAdError(
        ticketStubBeacon: TrackingEvent,
        ticketStubAd: TicketStubAd,
        exception: Exception,
    ) = log("Error sending TicketStubAd beacon $ticketStubBeacon: ${exception.message}")

    // The creative is interpolated through its own toString.
    override fun onAdShowing(ticketStubAd: TicketStubAd) = log("TicketStubAd shown for creative ${ticketStubAd.creative}")

    override fun onAdHidden(ticketStubAd: TicketStubAd) = log("TicketStubAd hidden")

    override fun onAdFailed(
        tiketStubAd: TicketStubAd,
        exception: Exception,
    ) = log("Error loading TicketStubAd creative for ${tiketStubAd.creative}: ${exception.message}")

    // This is a fixed message, and the ad is not used.
    override fun onAdMissingCreative(tiketStubAd: TicketStubAd) = log("TicketStubAd creative was null. Cannot display TicketStubAd")

    override fun onAdFinished(
        tiketStubAdBeacon: TrackingEvent,
        ticketStubAd: TicketStubAd,
    ) = log("Sent TicketStubAd beacon $tiketStubAdBeacon")

    // The duration is reported in seconds through Duration2.seconds.
    override fun onAdTimeOffsetChanged(
        tiketStubAd: TicketStubAd,
        loadTime: Duration2,
    ) = log("TicketStubAd loaded slowly, taking ${loadTime.seconds}s")
}
