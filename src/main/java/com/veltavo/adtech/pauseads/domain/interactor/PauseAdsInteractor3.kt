/*
 * Watches the player for a paused state while isAdPlaying is true and, once that state has lasted
 * debounceTimeout milliseconds, fetches a PauseAd for the paused position, runs showPauseAd with
 * it and reports the result through onPauseAd. PauseStateFlow sits in front of debounce, so
 * leaving the paused condition at once cancels the coroutineContext that showPauseAd hands back
 * through its callback, without waiting for the timeout. That mutable coroutineContext is the
 * state shared between invoke and the collector. mapLatest also cancels an ongoing fetch or
 * showPauseAd when a newer paused state arrives.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.isActive
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Provides functionality to interact with and handle pause ads during playback.
 */
internal class PauseAdsInteractor3(
    val pauseAdIdleDelay: Duration2,
    private val debounceTimeout: Long,
    private val playerUIAdapter: PauseAdUiAdapter,
    private val imageRepository: ImageLoader,
    private val telemetry: PauseAdsTelemetryLogger?,
    val showPauseAdRetryDelay: Duration2 = Duration2(1_000L),
    val slowLoadingThreshold: Duration2 = Duration2(500L),
    pauseAdProvider: PauseAdProvider?,
    private var coroutineContext: CoroutineContext? = null
) : suspend (PauseAdStream, PlayerStateSource, (PauseAd?, PlayerState.Paused) -> Unit) -> Unit {
    private val pauseAdProvider = pauseAdProvider

    /**
     * Monitors the player state and shows a pause ad after a delay.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    override suspend operator fun invoke(
        pauseAdContext: PauseAdStream,
        playerStateSource: PlayerStateSource,
        onPauseAd: (PauseAd?, PlayerState.Paused) -> Unit
    ) {
        // debounce also receives the null forwarded on resume: with a debounceTimeout of 300,
        // pausing and resuming after 200 ms replaces the pending paused state with null,
        // filterNotNull drops it, and no ad is fetched.
        PauseStateFlow(
            combine(playerStateSource.playerState, playerStateSource.isAdPlaying) { playerState, isAdPlaying ->
                if (playerState is PlayerState.Paused && isAdPlaying) playerState else null
            }.distinctUntilChanged(),
            this
        ).debounce(debounceTimeout)
            .filterNotNull()
            .mapLatest { state ->
                val ad = pauseAdProvider?.fetchAd(state.contentPosition, pauseAdContext.pauseAdMetaData)
                // A null provider also ends up here, because the safe call yields null; the caller
                // still gets the paused state, with no ad.
                if (ad == null) {
                    telemetry?.logError("Pause Ads request failure", state, pauseAdContext)
                    onPauseAd(null, state)
                    return@mapLatest (state)
                }
                Timber.tag("PauseAdsInteractor")
                    .d("Detected player is paused. PauseAd will be shown after a delay.")

                // The trailing callback stores the context that PauseStateCollector cancels when
                // the player leaves the paused condition.
                showPauseAd(
                    playerStateSource.userInteractions,
                    ad,
                    pauseAdIdleDelay,
                    imageRepository,
                    slowLoadingThreshold,
                    telemetry,
                    playerUIAdapter,
                    showPauseAdRetryDelay
                ) { coroutineContext = it }
                playerUIAdapter.clearPauseAd()
                // onPauseAd runs only after showPauseAd returns and the UI is cleared; a cancelled
                // run reaches neither step.
                onPauseAd(ad, state)
                (state)
            }
            .collect { }
    }

    private class PauseStateFlow(
        private val flow: Flow<PlayerState.Paused?>,
        private val interactor: PauseAdsInteractor3
    ) : Flow<PlayerState.Paused?> {
        override suspend fun collect(collector: FlowCollector<PlayerState.Paused?>) =
            flow.collect(PauseStateCollector(collector, interactor))

        // Cancels a still running pause ad request once the player leaves the paused state.
        private class PauseStateCollector(
            private val collector: FlowCollector<PlayerState.Paused?>,
            private val interactor: PauseAdsInteractor3
        ) : FlowCollector<PlayerState.Paused?> {
            // Cancels the stored context only while it is still active, then forwards every value,
            // null included, so that debounce and filterNotNull downstream also see the resume.
            override suspend fun emit(value: PlayerState.Paused?) {
                if (value == null) {
                    interactor.coroutineContext?.let {
                        if (it.isActive) {
                            it.cancel(CancellationException("Canceling old pause ad request if active"))
                        }
                    }
                    Timber.tag("PauseAdsInteractor").d("Detected player is not paused during content.")
                }
                collector.emit(value)
            }
        }
    }
}
