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

    /** Called when an ad obtained an ad tag and requested an ad. */
    fun onAdRequested(pauseAd: PauseAd)

    /** Called when an ad's request failed. */
    fun onAdRequestFailed(
        pauseAd: PauseAd,
        state: PlayerState.Paused,
        stream: PauseAdStream,
        exception: Exception,
    )

    /** Called when an ad has finished loading. */
    fun onAdLoaded(
        index: Int,
        trigger: PauseAdsEvent,
        pauseAd: PauseAd,
        cumulativeDuration: Int,
        stream: PauseAdStream,
        state: PlayerState.Paused,
    )

    /** Called when ad metadata is loaded. */
    fun onAdMetadata(
        pauseAd: PauseAd,
        loadedOffsetTime: Duration,
    )

    /** Called when a pause ad is completed. */
    fun onAdCompleted(pauseAd: PauseAd)

    /** Called when an ad's load failed. */
    fun onAdLoadFailed(
        index: Int,
        trigger: PauseAdsEvent,
        pauseAd: PauseAd,
        exception: Exception,
        stream: PauseAdStream,
        state: PlayerState.Paused,
    )

    /** Called when an ad tag was requested. */
    fun onAdTagRequested(
        adTag: String?,
        state: PlayerState.Paused,
        stream: PauseAdStream,
    )

    /** Called when an ad was skipped. */
    fun onAdSkipped(
      index: Int,
      trigger: PauseAdsEvent,
      pauseAd: PauseAd,
      state: PlayerState.Paused,
      stream: PauseAdStream
    )
}
