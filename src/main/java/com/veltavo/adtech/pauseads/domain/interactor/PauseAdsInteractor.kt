/*
 * Watches playback events and, for each streaming event whose stream allows pause ads, gets a
 * pause ad, displays it and sends its beacons. Every step is a function-typed constructor
 * parameter whose default wraps the shared UI adapter, image loader and telemetry, so each step
 * can be replaced on its own. When isNotDisabled(mode) holds, the dynamic step reports ads through
 * a callback, and each usable ad is handed to showPauseAds in a coroutine on the interactor's own
 * scope. Otherwise the stream's own ad is shown with showPauseAd, and showPauseAds then runs
 * inline.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.PauseAdMode
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdsInteractor3 as PauseAdsDynamicInteractor

internal class PauseAdsInteractor(
    private val pauseAdIdleDelay: Duration2,
    private val playerUIAdapter: PauseAdUiAdapter,
    private val imageRepository: ImageLoader,
    pauseAdProvider: PauseAdProvider?,
    private val delayMillis: Long,
    private val mode: PauseAdMode,
    private val beaconEmitter: AdEventSubmitter,
    private val eventStreamsAdapter: PauseAdListener,
    private val telemetry: PauseAdsTelemetryLogger?,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val showDynamicPauseAd: suspend (
        stream: PauseAdStream,
        playerState: PlayerStateSource,
        block: (pauseAd: PauseAd?, state: PlayerState.Paused?) -> Unit
    ) -> Unit = PauseAdsDynamicInteractor(
        pauseAdIdleDelay = pauseAdIdleDelay,
        debounceTimeout = delayMillis,
        playerUIAdapter = playerUIAdapter,
        imageRepository = imageRepository,
        telemetry = telemetry,
        pauseAdProvider = pauseAdProvider,
    ),
    private val showPauseAd: suspend (
        playerState: PlayerStateSource,
        pauseAd: PauseAd,
    ) -> PlayerState.Paused = PauseAdRequestHandler(
        pauseAdIdleDelay = pauseAdIdleDelay,
        playerUIAdapter = playerUIAdapter,
        imageRepository = imageRepository,
        telemetry = telemetry,
    ),
    private val hidePauseAd: suspend (playerState: PlayerStateSource) -> Unit =
        HidePauseAdInteractor(playerUIAdapter),
    private val dispatchPauseAdBeacon: suspend (
        event: PauseAdsEvent,
        index: Int,
        pauseAd: PauseAd,
        stream: PauseAdStream,
        playerState: PlayerState.Paused,
    ) -> Unit = PauseAdEventTracker(beaconEmitter, eventStreamsAdapter, telemetry),
) {

    private var pauseAdsCache: PauseAdProvider? = null

    // This scope is separate from the collector, so its coroutines keep running when collectLatest
    // moves to a new event or observePauseAdStreams ends.
    private val scope = CoroutineScope(ioDispatcher)

    // Does nothing unless both an ad and a paused state exist. Beacons from rejectedEvents are
    // launched before hidePauseAd is awaited, and those from acknowledgedEvents only after it
    // returns. Each beacon gets its position in its own list as the index, so the second event of
    // either list is dispatched with 1.
    private suspend fun showPauseAds(
        pauseAd: PauseAd?,
        state: PlayerState.Paused?,
        stream: PauseAdStream,
        playerState: PlayerStateSource,
    ) {
        if (pauseAd == null || state == null) {
            return
        }

        telemetry?.logPauseAdShown(pauseAd)

        rejectedEvents(pauseAd).forEachIndexed { index, event ->
            scope.launch {
                dispatchPauseAdBeacon(
                    event,
                    index,
                    pauseAd,
                    stream,
                    state,
                )
            }
        }

        hidePauseAd(playerState)

        telemetry?.logPauseAdEnded(pauseAd)

        acknowledgedEvents(pauseAd).forEachIndexed { index, event ->
            scope.launch {
                dispatchPauseAdBeacon(
                    event,
                    index,
                    pauseAd,
                    stream,
                    state,
                )
            }
        }
    }

    suspend fun observePauseAdStreams(playerStateSource: PlayerStateSource) {
        // When a new event arrives, collectLatest cancels the handling of the previous one, so a
        // display still suspended on the inline path is abandoned. Coroutines already launched on
        // scope are not cancelled.
        playerStateSource.playbackEvents.collectLatest { streamState ->
            if (streamState is StreamState.Streaming) {
                val stream = streamState.stream

                if (stream.pauseAdsEnabledForStream) {
                    var pauseAd: PauseAd? = null
                    var state: PlayerState.Paused? = null
                    if (isNotDisabled(mode)) {
                        try {
                            showDynamicPauseAd(stream, playerStateSource) { dynamicPauseAd, dynamicState ->
                                pauseAd = dynamicPauseAd
                                state = dynamicState

                                Timber.tag("PauseAdsInteractor").d("Pause ad is $dynamicPauseAd")
                                // This test is true both for a null ad and for an ad without a
                                // creative; only the latter is logged as an error.
                                if (pauseAd?.creative == null) {
                                    pauseAd?.let {
                                        Timber.tag("PauseAdsInteractor")
                                            .d("Dynamic Pause ad had no creative.")
                                        telemetry?.logPauseAdError(
                                            it,
                                            state,
                                            stream,
                                            Exception("Dynamic Pause ad had no creative."),
                                        )
                                    }
                                    Timber.tag("PauseAdsInteractor")
                                        .d("Will not show pause ad stream. Stream has no Dynamic Pause Ad.")
                                    // Leaves only this callback invocation, so this ad is not
                                    // displayed.
                                    return@showDynamicPauseAd
                                }

                                // The launched coroutine reads the latest pause ad and state when it runs
                                scope.launch {
                                    showPauseAds(
                                        pauseAd,
                                        state,
                                        stream,
                                        playerStateSource,
                                    )
                                }
                            }
                        } catch (ce: CancellationException) {
                            // Cancellation ends the handling of this event without logging an
                            // error.
                            return@collectLatest
                        } catch (e: Exception) {
                            // pauseAd holds whatever the callback last set, so the error is
                            // attributed to that ad; if no ad was reported, nothing is logged.
                            pauseAd?.let {
                                telemetry?.logPauseAdError(it, state, stream, e)
                            }
                            return@collectLatest
                        }
                    } else {
                        val streamPauseAd = stream.pauseAd

                        // A missing ad only writes the debug lines; an ad without a creative is
                        // also logged as an error, with state still null.
                        if (streamPauseAd?.creative == null) {
                            if (streamPauseAd != null) {
                                Timber.tag("PauseAdsInteractor").d("Pause ad had no creative.")
                                telemetry?.logPauseAdError(
                                    streamPauseAd,
                                    state,
                                    stream,
                                    Exception("Pause ad had no creative."),
                                )
                            }
                            Timber.tag("PauseAdsInteractor")
                                .d("Will not show pause ad stream. Stream has no Pause Ad.")
                            return@collectLatest
                        }

                        // Set before showPauseAd so that a failure there can be logged against
                        // this ad.
                        pauseAd = streamPauseAd

                        try {
                            // The returned paused state is the one passed to every beacon of this
                            // ad.
                            state = showPauseAd(playerStateSource, streamPauseAd)
                        } catch (ce: CancellationException) {
                            return@collectLatest
                        } catch (e: Exception) {
                            pauseAd?.let {
                                telemetry?.logPauseAdError(it, state, stream, e)
                            }
                            return@collectLatest
                        }

                        // Runs inline, unlike the dynamic path. A new playback event can cancel it
                        // while hidePauseAd is suspended, and then the beacons launched after that
                        // call are not sent.
                        showPauseAds(
                            pauseAd,
                            state,
                            stream,
                            playerStateSource,
                        )
                    }
                    // Skips awaitAdReady below, which is reached only for non-streaming events and
                    // for streams with pause ads disabled.
                    return@collectLatest
                } else {
                    Timber.tag("PauseAdsInteractor").d("Pause ads are disabled for this stream.")
                }
            }

            playerUIAdapter.awaitAdReady()
        }
    }
}
