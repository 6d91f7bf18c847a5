/*
 * Runs the ticket stub ad lifecycle for a playback by collecting stream states and, for a
 * Streaming state whose ad has a creative, showing the overlay, waiting the ad's time offset,
 * firing impression beacons, suspending until the overlay is hidden, then firing the remaining
 * tracking events. Show, hide and beacon dispatch are injected suspend functions whose defaults
 * share the same overlay adapter and listener. telemetryLogger hears showing, hidden, failed and
 * missing-creative outcomes. Beacons are launched on a private scope, so the sequence never waits
 * for them.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TrackingEvent
import com.veltavo.adtech.ticketstub.domain.interactor.StreamState.Streaming
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerState.Progress as Finished
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerState.Playing
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerEvents as TicketStubAdPlaybackProvider
import com.veltavo.adtech.ticketstub.domain.interactor.Stream as StreamInfo
import com.veltavo.adtech.ticketstub.domain.interactor.OverlayProgressInteractor as HideTicketStubAdAfterDelay
import com.veltavo.adtech.ticketstub.domain.interactor.PlaybackTelemetryInteractor as DispatchTicketStubAdBeacon
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * The three step parameters accept any suspend function of matching shape; their defaults refer to
 * parameters declared earlier in this list, which Kotlin requires.
 */
class TicketStubAdsInteractor(
    private val defaultOverlayDuration: Duration,
    private val defaultTimeOffset: Duration,
    private val playerUIAdapter: PlayerOverlay,
    private val imageRepository: ImageRepository,
    private val beaconEmitter: TicketStubAcknowledger,
    private val eventStreamsAdapter: StreamEventListener,
    private val telemetryLogger: TicketStubAdListener,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault(),
    private val showTicketStubWhenPlaying: suspend (TicketStubAdPlaybackProvider, TicketStubAd) -> Playing =
        ShowTicketStubWhenPlaying(
            playerUIAdapter,
            imageRepository,
            telemetryLogger,
        ),
    private val hideTicketStubAdAfterDelay: suspend (Duration?, TicketStubAdPlaybackProvider) -> Finished =
        HideTicketStubAdAfterDelay(
            playerUIAdapter,
            defaultOverlayDuration,
            schedulerProvider,
        ),
    private val dispatchTicketStubAdBeacon: suspend (TrackingEvent, Int, TicketStubAd, StreamInfo, Playing) -> Unit =
        DispatchTicketStubAdBeacon(
            beaconEmitter,
            eventStreamsAdapter,
            telemetryLogger,
        ),
) {

    /**
     * Beacon coroutines live here rather than in the collector, so they keep running after
     * showTicketStubAds returns or is cancelled; nothing in this class cancels this scope.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(ioDispatcher)

    /**
     * Suspends while the progress flow is collected; each state is handled inside collect, so the
     * next state waits until the current ad's show, offset and hide have finished.
     */
    suspend fun showTicketStubAds(playbackProvider: TicketStubAdPlaybackProvider) {

        playbackProvider.observeProgress()
            .collect { playbackState ->
                when (playbackState) {

                    is Streaming -> {
                        val stream = playbackState.stream
                        val ticketStubAd = stream.ticketStubAd

                        if (ticketStubAd?.creative != null) {

                            val playing = try {

                                showTicketStubWhenPlaying(
                                    playbackProvider,
                                    ticketStubAd,
                                )
                            } catch (e: CancellationException) {
                                // CancellationException extends IllegalStateException, so it is
                                // caught first to keep a cancelled show from being reported as an
                                // ad failure.
                                return@collect
                            } catch (e: Exception) {
                                // Any other failure while showing is reported, and this ad is
                                // skipped without sending any beacons.
                                telemetryLogger.onAdFailed(ticketStubAd, e)
                                return@collect
                            }

                            telemetryLogger.onAdShowing(ticketStubAd)
                            // Waits for the ad's time offset before firing the impressions
                            delay(ticketStubAd.timeOffset?.millis ?: defaultTimeOffset.millis)

                            // Each impression event gets its own coroutine with its list index as
                            // the Int argument, so three events are sent concurrently with indices
                            // 0, 1 and 2.
                            ticketStubAd.toImpressionEvents()
                                .forEachIndexed { countIndex, trackingEvent ->
                                    coroutineScope.launch {
                                        dispatchTicketStubAdBeacon.invoke(
                                            trackingEvent,
                                            countIndex,
                                            ticketStubAd,
                                            stream,
                                            playing,
                                        )
                                    }
                                }

                            // Suspends until the overlay finishes; a null overlayDuration is
                            // passed through, and the default hide step is built with
                            // defaultOverlayDuration.
                            val finished = hideTicketStubAdAfterDelay.invoke(
                                ticketStubAd.overlayDuration,
                                playbackProvider,
                            )

                            telemetryLogger.onAdHidden(ticketStubAd)
                            // Dispatch takes a Playing, so the Progress positions are copied over;
                            // completion events report where playback was when the ad was hidden,
                            // while impressions carry the position from when it appeared.
                            val completed = Playing(
                                streamPosition = finished.streamPosition,
                                contentPosition = finished.contentPosition,
                                elapsedTimeMillis = finished.elapsedTimeMillis,
                            )

                            // Completion events are launched like impressions and not awaited, so
                            // the block returns and collection moves on right away.
                            ticketStubAd.toTrackingEvents()
                                .forEachIndexed { countIndex, completeEvent ->
                                    coroutineScope.launch {
                                        dispatchTicketStubAdBeacon.invoke(
                                            completeEvent,
                                            countIndex,
                                            ticketStubAd,
                                            stream,
                                            completed,
                                        )
                                    }
                                }
                        } else {
                            // Reached when there is no ad or the ad lacks a creative; only the
                            // second case is reported to the listener.
                            if (ticketStubAd != null) {
                                Timber.tag(LOG_TAG).d("Ticket stub ad had no creative.")
                                telemetryLogger.onAdMissingCreative(ticketStubAd)
                            }
                            Timber.tag(LOG_TAG)
                                .d("Will not show ticket stub ad. If Stream has no Ticket Stub Ad.")
                        }
                    }

                    else -> {
                        playerUIAdapter.isShowing
                    }
                }
            }
    }

    private companion object {

        private const val LOG_TAG = "TicketStubAdsInteractor"
    }
}
