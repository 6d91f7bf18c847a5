/*
 * Reports one pause-ad event. The listener is told the ad started, telemetry logs the attempt, and
 * the event is submitted. The listener is told the ad ended only when the submitter acknowledges
 * it. Any exception from the submission or from the calls after it is logged to telemetry and not
 * rethrown, except cancellation.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import kotlin.coroutines.cancellation.CancellationException

internal class PauseAdEventTracker(
    private val beaconEmitter: AdEventSubmitter,
    private val eventStreamsAdapter: PauseAdListener,
    private val telemetry: PauseAdsTelemetryLogger?
) : suspend (PauseAdsEvent, Int, PauseAd, PauseAdStream, PlayerState.Paused) -> Unit {

    override suspend fun invoke(
        beaconUrl: PauseAdsEvent,
        adType: Int,
        pauseAd: PauseAd,
        pauseAdMetadata: PauseAdStream,
        playbackState: PlayerState.Paused
    ) {
        eventStreamsAdapter.onPauseAdStarted(beaconUrl, adType, pauseAd, pauseAdMetadata, playbackState)
        telemetry?.logBeaconAttempt(adType, beaconUrl, pauseAd, playbackState, pauseAdMetadata)

        try {
            val result = beaconEmitter.submitEvent(beaconUrl)
            // Any other result skips the ended callback but still reaches the result log below.
            if (result is AdEventSubmitter.SubmitResult.Acknowledged) {
                eventStreamsAdapter.onPauseAdEnded(beaconUrl, adType, pauseAd, pauseAdMetadata, playbackState)
            }

            telemetry?.logBeaconResult(adType, beaconUrl, pauseAd, result.responseCode, pauseAdMetadata, playbackState)
        } catch (e: CancellationException) {
            // Rethrown so cancellation propagates instead of being logged as a beacon failure.
            throw e
        } catch (e: Exception) {
            telemetry?.logBeaconFailure(adType, beaconUrl, pauseAd, e, pauseAdMetadata, playbackState)
        }
    }
}
