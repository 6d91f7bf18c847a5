/*
 * Suspends until the player reports progress, waits out the overlay hold, then returns a shifted
 * copy of that progress. The state stream is narrowed to Progress values and wrapped in a flow
 * that delays before emitting each one, and first() takes the single result.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.SchedulerProvider2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Waits for the first [PlayerState.Progress], holds for the overlay duration (the requested one or
 * [defaultOverlayDuration]) and returns that progress with its positions and elapsed time advanced
 * by the hold.
 */
public class OverlayProgressInteractor(
    private val playerUIAdapter: PlayerOverlay,
    private val defaultOverlayDuration: Duration2,
    private val schedulerProvider: SchedulerProvider2,
) : suspend (Duration2?, PlayerEvents) -> PlayerState.Progress {

    /**
     * Because the state stream is a SharedFlow and never completes, this suspends until cancelled
     * if no Progress ever arrives.
     */
    override suspend fun invoke(
        overlayDuration: Duration2?,
        playerEvents: PlayerEvents
    ): PlayerState.Progress {
        // Non-Progress states map to null and are dropped; buffer(1) lets upstream run one value
        // ahead while the collector sits in the delay.
        val overlayRelease = playerEvents.observeState()
            .map { if (it is PlayerState.Progress) it else null }
            .filterNotNull()
            .buffer(1)

        return object : Flow<PlayerState.Progress> {
            override suspend fun collect(collector: FlowCollector<PlayerState.Progress>) {
                // Only the first Progress gets shifted and returned, because first() cancels the
                // collection once it receives a value.
                overlayRelease.collect { progress ->
                    val holdMillis = resolveOverlayDuration(defaultOverlayDuration, overlayDuration)
                    // With a 5000 ms hold, the returned positions and elapsed time are each
                    // advanced by 5000 ms.
                    delay(holdMillis)

                    playerUIAdapter.isShowing

                    val holdDuration = Duration2(holdMillis)
                    collector.emit(
                        PlayerState.Progress(
                            contentPosition = progress.contentPosition + holdDuration,
                            streamPosition = progress.streamPosition + holdDuration,
                            elapsedTimeMillis = progress.elapsedTimeMillis + holdDuration,
                        ),
                    )
                }
            }
        }.first()
    }
}
