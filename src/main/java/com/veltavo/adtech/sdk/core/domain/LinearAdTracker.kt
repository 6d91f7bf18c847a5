/*
 * Drives playback tracking for linear ads. For each playback session it watches the active range,
 * and whenever a linear ad becomes active it makes a listener through the optional factory, then
 * forwards that ad's lifecycle events and periodic playhead samples to it. trackAd turns playback
 * states into a bounded stream of AdEvent values, and trackState samples the playhead.
 * updateAdState settles the outgoing ad when the range changes, using a session-local State that
 * records how the ad ended. Both collectLatest levels cancel the previous session's or range's
 * work as soon as a newer one arrives.
 */
package com.veltavo.adtech.sdk.core.domain

import com.veltavo.adtech.sdk.core.domain.PlaybackTrackerFactory.PlaybackTrackerListener
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position as TimeConverter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * delayMs is both the first wait and the sampling interval. thresholdMs is the tolerance for
 * snapping the start position and for detecting completion. With a null resolver no listener is
 * ever created, so every tracker call is skipped.
 */
internal class LinearAdTracker(
    public val delayMs: Long,
    public val thresholdMs: Duration,
    private val resolver: PlaybackTrackerFactory?,
) {

    private sealed class State {
        data object NotAdState : State()
        /**
         * resolution stays null while the ad runs. processEvents sets it on completion, skip or
         * exit, and updateAdState sets it when the range moves away first. It is a var because the
         * event collector and the later range change share this instance.
         */
        class AdState(val ad: AdModel.LinearAdInfo, val tracker: PlaybackTrackerListener?, var resolution: Resolution? = null) : State() {
            sealed class Resolution {
                data class Skipped(val from: TimeConverter) : Resolution()
                data object Completed : Resolution()
            }
        }
    }

    private sealed class AdEvent {
        data class AdStarted(val streamPosition: TimeConverter) : AdEvent()
        data class AdCompleted(val streamPosition: TimeConverter) : AdEvent()
        data class AdSkipped(val streamPosition: TimeConverter) : AdEvent()
        data class AdPaused(val streamPosition: TimeConverter) : AdEvent()
        data class AdResumed(val streamPosition: TimeConverter) : AdEvent()
        data class AdExited(val streamPosition: TimeConverter) : AdEvent()
    }

    /**
     * The flow starts with AdStarted at startFrom, then maps each playback state. transformLatest
     * cancels the completion wait in the Playing branch when a newer state arrives, so a pause or
     * seek interrupts it. Seeks count only after a Paused or Playing state has been seen, and only
     * forward ones skip: origin 10 s to destination 30 s gives +20 s and AdSkipped, while 30 s to
     * 10 s emits nothing.
     */
    private fun trackAd(
        ad: AdModel.LinearAdInfo,
        session: PlaybackSession,
        startFrom: TimeConverter,
    ): Flow<AdEvent> {
        var isPauseEmitted = false
        var isSkipEmitted = false
        return session.playbackState
            .transformLatest<PlaybackState, AdEvent> { state ->
                when (state) {
                    is PlaybackState.Paused -> {
                        isPauseEmitted = true
                        isSkipEmitted = true
                        emit(AdEvent.AdPaused(streamPosition = state.playhead))
                    }

                    is PlaybackState.Playing -> {
                        // The first Playing after Init emits no AdResumed; only a prior Paused
                        // state sets the flag.
                        if (isPauseEmitted) {
                            emit(AdEvent.AdResumed(streamPosition = state.playhead))
                        }
                        isPauseEmitted = false
                        isSkipEmitted = true

                        // Wait until the playhead passes the ad end plus the threshold.
                        session.playheadState
                            .takeWhile { position ->
                                position < ad.streamPosition + thresholdMs
                            }
                            .collect()
                        // Reached once a sampled playhead is at least ad.streamPosition +
                        // thresholdMs, e.g. 30 s plus 500 ms completes at 30.5 s. The event
                        // carries ad.streamPosition, not the playhead.
                        emit(AdEvent.AdCompleted(streamPosition = ad.streamPosition))
                    }

                    is PlaybackState.Seeking -> {
                        if (isSkipEmitted) {
                            if ((state.destination - state.origin) > Duration(0L)) {
                                emit(AdEvent.AdSkipped(streamPosition = state.origin))
                            }
                        }
                    }

                    is PlaybackState.Init -> Unit

                    is PlaybackState.Exiting -> {
                        emit(AdEvent.AdExited(streamPosition = session.currentPlayhead))
                    }
                }
            }
            .onStart {
                emit(AdEvent.AdStarted(streamPosition = startFrom))
            }
            // Passes events on until the ad has been exited, skipped or completed.
            .transformWhile { event ->
                emit(event)
                // Emitting before returning false ends the flow with the terminal event still
                // delivered, so the collect in processEvents returns.
                event !is AdEvent.AdExited && event !is AdEvent.AdSkipped && event !is AdEvent.AdCompleted
            }
    }

    /**
     * Emits the current value every delayMs, first after one full delay, and never completes on
     * its own, so the caller must cancel it. Changes between two samples are never seen.
     */
    private fun trackState(source: StateFlow<TimeConverter>): Flow<TimeConverter> = flow {
        delay(delayMs)
        while (true) {
            emit(source.value)
            delay(delayMs)
        }
    }

    public suspend fun processEvents(sessions: Flow<PlaybackSession>) {
        sessions.collectLatest { session ->
            var state: State = State.NotAdState
            // One factory per session; every ad in that session gets its tracker from it.
            val factory = resolver?.createTracker(session)

            session.activeRange.collectLatest { ad ->
                val currentPosition = session.currentPlayhead
                // Captured before state is overwritten so updateAdState can still settle the
                // outgoing ad.
                val previousState = state as? State.AdState
                if (previousState != null) {
                    updateAdState(ad, previousState, currentPosition)
                }
                // Any range that is not AdModel.LinearAdInfo clears the state and starts no
                // tracking.
                if (ad !is AdModel.LinearAdInfo) {
                    state = State.NotAdState
                    return@collectLatest
                }

                val adTracker = factory?.create(ad)
                val adState = State.AdState(ad, adTracker)
                state = adState
                // Start from the ad's own playhead when the current position is close to it.
                val adPosition = if ((currentPosition - ad.playhead).absoluteValue < thresholdMs) {
                    ad.playhead
                } else {
                    currentPosition
                }

                // Only a new ad id gets this call, so a repeated range emission for the same ad
                // does not report its start again.
                if (previousState == null || previousState.ad.adId != ad.adId) {
                    adTracker?.onPause(adPosition)
                }
                // coroutineScope waits for the sampling job, which never finishes by itself, so it
                // is cancelled once trackAd ends. A newer range cancels both together.
                coroutineScope {
                    val job = launch {
                        trackState(session.playheadState).collect { position ->
                            adTracker?.onPlay(position)
                        }
                    }
                    trackAd(ad, session, adPosition).collect { event ->
                        when (event) {
                            is AdEvent.AdStarted -> adTracker?.onInit(event.streamPosition)

                            is AdEvent.AdCompleted -> {
                                adState.resolution = State.AdState.Resolution.Completed
                                adTracker?.onHeartbeat(position = event.streamPosition)
                            }

                            is AdEvent.AdSkipped -> {
                                adState.resolution = State.AdState.Resolution.Skipped(from = event.streamPosition)
                                adTracker?.onBuffer(position = event.streamPosition)
                            }

                            is AdEvent.AdPaused -> adTracker?.onResume(position = event.streamPosition)

                            is AdEvent.AdResumed -> adTracker?.onStop(position = event.streamPosition)

                            is AdEvent.AdExited -> {
                                adState.resolution = State.AdState.Resolution.Skipped(from = event.streamPosition)
                                adTracker?.onPlayheadUpdate(position = event.streamPosition)
                            }
                        }
                    }
                    job.cancel()
                }
            }
        }
    }

    /**
     * Acts only when the new range is not the same linear ad by adId. An ad with no resolution yet
     * is first recorded as skipped at the current position. The second block then always finds a
     * resolution to report: the ad end for Completed or the recorded origin for Skipped.
     */
    private fun updateAdState(
        currentState: AdModel,
        adState: State.AdState,
        currentPosition: TimeConverter,
    ) {
        if (adState.resolution == null && (currentState !is AdModel.LinearAdInfo || currentState.adId != adState.ad.adId)) {
            adState.resolution = State.AdState.Resolution.Skipped(from = currentPosition)
            adState.tracker?.onBuffer(currentPosition)
        }
        // For the same ad nothing is reported and the stored resolution is kept.
        if (currentState !is AdModel.LinearAdInfo || currentState.adId != adState.ad.adId) {
            when (adState.resolution) {
                is State.AdState.Resolution.Completed -> adState.tracker?.onSeekEnd(adState.ad.streamPosition)
                is State.AdState.Resolution.Skipped -> adState.tracker?.onSeekStart((adState.resolution as State.AdState.Resolution.Skipped).from)
                null -> Unit
            }
        }
    }
}

// The tracker works on stream positions; the listeners take them as milliseconds.
private fun PlaybackTrackerListener.onInit(position: TimeConverter) = onInit(position.getMillis())
private fun PlaybackTrackerListener.onPlay(position: TimeConverter) = onPlay(position.getMillis())
private fun PlaybackTrackerListener.onPause(position: TimeConverter) = onPause(position.getMillis())
private fun PlaybackTrackerListener.onSeekStart(position: TimeConverter) = onSeekStart(position.getMillis())
private fun PlaybackTrackerListener.onSeekEnd(position: TimeConverter) = onSeekEnd(position.getMillis())
private fun PlaybackTrackerListener.onBuffer(position: TimeConverter) = onBuffer(position.getMillis())
private fun PlaybackTrackerListener.onResume(position: TimeConverter) = onResume(position.getMillis())
private fun PlaybackTrackerListener.onStop(position: TimeConverter) = onStop(position.getMillis())
private fun PlaybackTrackerListener.onHeartbeat(position: TimeConverter) = onHeartbeat(position.getMillis())
private fun PlaybackTrackerListener.onPlayheadUpdate(position: TimeConverter) = onPlayheadUpdate(position.getMillis())
