/*
 * Builds a PauseAdsInteractor by wiring in a bitmap loader built on the app context, a beacon
 * emitter over the given API client, and a beacon reporter over the event-stream callbacks. The
 * caller's timeout and delay are checked before they are passed on.
 */
package com.veltavo.adtech.pauseads

import android.content.Context
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.pauseads.beacons.PauseAdsBeaconEmitterImpl
import com.veltavo.adtech.pauseads.creatives.GlideBitmapLoader
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdUiAdapter
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdsInteractor
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdProvider
import com.veltavo.adtech.pauseads.eventstreams.PauseAdBeaconReporter

internal fun createPauseAdInteractor(
    playerUIAdapter: PauseAdUiAdapter,
    appContext: Context,
    apiFactory: ApiClient,
    timeoutMillis: Long,
    delayMillis: Long,
    mode: PauseAdMode,
    pauseAdInteractDependencies: PauseAdInteractDependencies
):PauseAdsInteractor {
    val bitmapLoader = GlideBitmapLoader(appContext)
    val adFetcher = pauseAdInteractDependencies.dynamicAdFetcher

    val pauseAdsBeaconEmitter = PauseAdsBeaconEmitterImpl(apiFactory)

    val pauseAdsBeaconReporter = PauseAdBeaconReporter(pauseAdInteractDependencies.eventStreamsCallbacks)

    // Values of zero or below fall back to defaults: timeoutMillis 0 gives a 3,000 ms idle delay
    // and delayMillis -1 gives 500, while positive values pass through unchanged. The fetcher is
    // passed on only if it also implements PauseAdProvider; otherwise the as? cast gives null.
    return PauseAdsInteractor(
        pauseAdIdleDelay = if (timeoutMillis <= 0) Duration2(3_000) else Duration2(timeoutMillis),
        playerUIAdapter = playerUIAdapter,
        imageRepository = bitmapLoader,
        pauseAdProvider = adFetcher as? PauseAdProvider,
        delayMillis = if (delayMillis <= 0) 500 else delayMillis,
        mode = mode,
        beaconEmitter = pauseAdsBeaconEmitter,
        eventStreamsAdapter = pauseAdsBeaconReporter,
        telemetry = pauseAdInteractDependencies.pauseAdsTelemetryLogger
    )
}
