package com.veltavo.adtech.pauseads.telemetry

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdStream
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState

/**
 * Interface for telemetry logging of pause ads events.
 */
interface PauseAdsTelemetryLogger {

    /** Called when a pause ad is shown. */
    fun logPauseAdShown(pauseAd: PauseAd)

    /** Called when a pause ad could not be shown (no creative, or its loading failed). */
    fun logPauseAdError(
        pauseAd: PauseAd,
        state: PlayerState.Paused?,
        stream: PauseAdStream,
        exception: Exception,
    )

    /** Called when a beacon got an HTTP response. */
    fun logBeaconResult(
        index: Int,
        trigger: PauseAdsEvent,
        pauseAd: PauseAd,
        responseCode: Int,
        stream: PauseAdStream,
        state: PlayerState.Paused,
    )

    /** Called when the creative took longer than the slow-loading threshold to load. */
    fun logSlowCreativeLoad(
        pauseAd: PauseAd,
        loadedOffsetTime: Duration,
    )

    /** Called when a pause ad is hidden again. */
    fun logPauseAdEnded(pauseAd: PauseAd)

    /** Called when a beacon could not be sent. */
    fun logBeaconFailure(
        index: Int,
        trigger: PauseAdsEvent,
        pauseAd: PauseAd,
        exception: Exception,
        stream: PauseAdStream,
        state: PlayerState.Paused,
    )

    /** Called when a dynamic pause ad request brought no ad. */
    fun logError(
        message: String,
        state: PlayerState.Paused,
        stream: PauseAdStream,
    )

    /** Called when a beacon is about to be sent. */
    fun logBeaconAttempt(
      index: Int,
      trigger: PauseAdsEvent,
      pauseAd: PauseAd,
      state: PlayerState.Paused,
      stream: PauseAdStream
    )
}
