/*
 * Waits until the player is paused while isAdPlaying is true, then runs showPauseAd with the given
 * PauseAd, clears the pause ad from the UI adapter and returns that paused state. mapLatest
 * restarts the work on each change of the combined condition, so leaving the paused condition
 * cancels a showPauseAd run still in progress, and the call resumes only after one run finishes.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.take
import timber.log.Timber

internal class PauseAdRequestHandler(
    val pauseAdIdleDelay: Duration2,
    private val playerUIAdapter: PauseAdUiAdapter,
    private val imageRepository: ImageLoader,
    private val telemetry: PauseAdsTelemetryLogger?,
    val showPauseAdRetryDelay: Duration2 = Duration2(1_000L),
    val slowLoadingThreshold: Duration2 = Duration2(500L),
) : suspend (PlayerStateSource, PauseAd) -> PlayerState.Paused {
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend operator fun invoke(
        playerStateSource: PlayerStateSource,
        pauseAd: PauseAd,
    ): PlayerState.Paused {
        // A Paused state passes only while isAdPlaying is also true, and any other pair maps to
        // null; distinctUntilChanged keeps an identical repeat from restarting mapLatest.
        return combine(playerStateSource.playerState, playerStateSource.isAdPlaying) { playerState, isAdPlaying ->
            if (playerState is PlayerState.Paused && isAdPlaying) playerState else null
        }.distinctUntilChanged()
            .mapLatest { state ->
                if (state == null) {
                    Timber.tag("PauseAdsInteractor").d("Detected player is not paused during content.")
                    // filterNotNull drops this null, so the call keeps waiting for the next pause.
                    return@mapLatest null
                }
                Timber.tag("PauseAdsInteractor").d("Detected player is paused. PauseAd will be shown after a delay.")

                showPauseAd(
                    playerStateSource.userInteractions,
                    pauseAd,
                    pauseAdIdleDelay,
                    imageRepository,
                    slowLoadingThreshold,
                    telemetry,
                    playerUIAdapter,
                    showPauseAdRetryDelay,
                ) { }
                // Reached only when showPauseAd returns without being cancelled; take(1) and first
                // then end collection with this state.
                playerUIAdapter.clearPauseAd()
                (state)
            }.filterNotNull()
            .take(1)
            .first()
    }
}
