/*
 * Reports one tracking event for an ad: notifies both listeners, submits the acknowledgement, then
 * reports the beacon outcome. onStreamStarted and onAdFinished run before the try, so if either
 * throws, the exception propagates rather than reaching onAdError.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TrackingEvent
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAcknowledger.AcknowledgementResult

public class PlaybackTelemetryInteractor(
    private val beaconEmitter: TicketStubAcknowledger,
    private val eventStreamsAdapter: StreamEventListener,
    private val telemetryLogger: TicketStubAdListener,
) : suspend (TrackingEvent, Int, TicketStubAd, Stream, PlayerState.Playing) -> Unit {

    override suspend fun invoke(
        event: TrackingEvent,
        eventIndex: Int,
        ad: TicketStubAd,
        eventInfo: Stream,
        playbackState: PlayerState.Playing,
    ) {
        eventStreamsAdapter.onStreamStarted(event, eventIndex, ad, eventInfo, playbackState)
        telemetryLogger.onAdFinished(event, ad)

        try {
            // A throw from this call or from the listener calls below it is routed to onAdError,
            // and the beacon-fired callback is skipped.
            val result = beaconEmitter.submitAcknowledgement(event)

            // onStreamEnded fires only for an Acknowledged result.
            if (result is AcknowledgementResult.Acknowledged) {
                eventStreamsAdapter.onStreamEnded(event, eventIndex, ad, eventInfo, playbackState)
            }

            // Runs for every submission that returns normally, passing true only when the result
            // is Acknowledged.
            telemetryLogger.onAdBeaconFired(
                event,
                ad,
                eventIndex,
                result is AcknowledgementResult.Acknowledged,
            )
        } catch (e: Exception) {
            telemetryLogger.onAdError(event, ad, e)
        }
    }
}
