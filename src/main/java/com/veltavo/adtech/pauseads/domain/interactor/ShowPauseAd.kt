/*
 * Displays a pause ad once the user has been idle and its creative image is ready. In one
 * coroutine scope it starts an idle timer and loads the bitmap at the same time. It then waits for
 * the timer and retries rendering until the UI accepts the image, and finally shows the sponsor.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun showPauseAd(
    userInteractions: SharedFlow<UserInteraction>,
    pauseAd: PauseAd,
    idleDelay: Duration2,
    imageLoader: ImageLoader,
    slowLoadingThreshold: Duration2,
    telemetry: PauseAdsTelemetryLogger?,
    pauseAdUiAdapter: PauseAdUiAdapter,
    retryInterval: Duration2,
    setCancellableCoroutineScope: (CoroutineContext) -> Unit,
) {
    coroutineScope {
        setCancellableCoroutineScope(coroutineContext)

        // Completes once the idle delay has passed
        val collectPauseAdFlow = launch {
            // Each interaction restarts the idle delay, because mapLatest cancels the running delay
            // on a new value; take(1) ends only after one full delay passes.
            userInteractions
                .map { true }
                .onStart { emit(true) }
                .mapLatest { delay(idleDelay.millis) }
                .take(1)
                .collect()
        }

        // A null creative throws IllegalStateException here, which also cancels the timer child.
        val creativeUrl = checkNotNull(pauseAd.creative) { "Pause ad creative url was null" }
        val loadStart = System.currentTimeMillis()
        val imageBitmap = imageLoader.loadBitmap(creativeUrl)
        // Elapsed wall-clock milliseconds: a start at 1000 and an end at 1450 give 450, which is
        // logged only if strictly above the threshold.
        val loadingDuration = Duration2(System.currentTimeMillis() - loadStart)
        Timber.tag("PauseAdsInteractor").d("Loaded PauseAd creative after $loadingDuration")

        if (loadingDuration > slowLoadingThreshold) {
            telemetry?.logSlowCreativeLoad(pauseAd, loadingDuration)
        }

        // Rendering never starts before one full idle delay; if loading took longer, the timer is
        // already done and join returns at once.
        collectPauseAdFlow.join()

        Timber.tag("PauseAdsInteractor").d("Attempting to show pause ad after player paused and idle...")

        var shown = pauseAdUiAdapter.renderPauseAdImage(imageBitmap)
        // There is no retry limit; the loop ends only on a successful render or on cancellation
        // during the delay.
        while (!shown) {
            delay(retryInterval.millis)
            shown = pauseAdUiAdapter.renderPauseAdImage(imageBitmap)
        }

        pauseAd.adSourceMetadata?.let {
            // A missing sponsor is passed as an empty string; with no metadata, showPauseAd is not
            // called.
            pauseAdUiAdapter.showPauseAd(it.sponsor ?: "")
        }
    }
}
