/*
 * Waits for the first moment the player is both in a progress state and playing, shows the ticket
 * stub creative then, and returns that moment's positions. invoke merges the two player streams
 * into a nullable progress value. PlayingStateFlow passes each value through
 * PlayingStateCollector, which calls loadCreative before emitting, so the overlay is up before the
 * result is returned. Loads slower than slowLoadingThreshold are reported to the telemetry logger.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.TicketStubAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class ShowTicketStubWhenPlaying(
    private val playerUIAdapter: PlayerOverlay,
    private val imageRepository: ImageRepository,
    private val telemetryLogger: TicketStubAdListener,
    val slowLoadingThreshold: Duration2 = Duration2(500)
) : suspend (PlayerEvents, TicketStubAd) -> PlayerState.Playing {

    /**
     * The first non-null value ends collection through take(1), so the creative is loaded and
     * shown at most once per call.
     */
    override suspend fun invoke(playerEvents: PlayerEvents, ad: TicketStubAd): PlayerState.Playing {
        // Progress state only while the player is actually playing, null otherwise
        val isPlaying = combine(
            playerEvents.observeState(),
            playerEvents.observePlaying()
        ) { state, isPlaying -> (state as? PlayerState.Progress)?.takeIf { isPlaying } }

        // Waits for the first playing state; the ticket stub is shown on the way
        return PlayingStateFlow(isPlaying, this, ad).filterNotNull().take(1).first()
    }

    private suspend fun loadCreative(ad: TicketStubAd): Boolean = coroutineScope {
        // A null creative throws here, and the exception leaves invoke, so no Playing state is
        // returned.
        val creative = ad.creative ?: error("Ticket Stub creative url was null")

        val startLoadingMillis = System.currentTimeMillis()
        val bitmap = imageRepository.loadImage(creative)
        val loadingDuration = Duration2(System.currentTimeMillis() - startLoadingMillis)

        Timber.d("Loaded Ticket Stub creative after $loadingDuration")
        // The comparison is strict. With the default 500 ms, a 620 ms load is reported and a 500
        // ms load is not.
        if (loadingDuration > slowLoadingThreshold) {
            telemetryLogger.onAdTimeOffsetChanged(ad, loadingDuration)
        }

        // The overlay is a view, so it is shown on the main thread.
        withContext(Dispatchers.Main) {
            playerUIAdapter.showOverlay(bitmap, ad.clickThrough)
        }
    }

    private class PlayingStateFlow(
        private val upstream: Flow<PlayerState.Progress?>,
        private val interactor: ShowTicketStubWhenPlaying,
        private val ad: TicketStubAd,
    ) : Flow<PlayerState.Playing?> {

        override suspend fun collect(collector: FlowCollector<PlayerState.Playing?>) {
            upstream.collect(PlayingStateCollector(collector, interactor, ad))
        }
    }

    private class PlayingStateCollector(
        private val downstream: FlowCollector<PlayerState.Playing?>,
        private val interactor: ShowTicketStubWhenPlaying,
        private val ad: TicketStubAd,
    ) : FlowCollector<PlayerState.Progress?> {

        override suspend fun emit(value: PlayerState.Progress?) {
            // A null value means not playing. It is passed on as null and filtered out by invoke,
            // which keeps waiting.
            val isPlaying = if (value == null) {
                Timber.tag("TicketStubAdsInteractor").d("Detected player is not playing.")
                null
            } else {
                Timber.tag("TicketStubAdsInteractor").d("Detected player is playing. TicketStub will be shown.")

                // The creative is shown before the Playing state is emitted downstream.
                withContext(Dispatchers.Main) {
                    interactor.loadCreative(ad)
                }

                PlayerState.Playing(value.streamPosition, value.contentPosition, value.elapsedTimeMillis)
            }

            downstream.emit(isPlaying)
        }
    }
}
