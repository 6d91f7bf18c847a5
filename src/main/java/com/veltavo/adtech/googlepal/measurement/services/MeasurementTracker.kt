/*
 * Drives playback reporting from a player's event stream: each event must pass a user-consent gate
 * and a per-stream gate before a start or end report goes to the NonceManager the provider returns
 * at that moment. On stream start it also stays subscribed to ad clicks, which keeps that event's
 * handling running until a newer event cancels it.
 */
package com.veltavo.adtech.googlepal.measurement.services

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import timber.log.Timber

/**
 * Collects [PlaybackEvent]s and sends appropriate events to the [nonceManagerProvider]
 *
 * @param shouldTrackUser indicates if a user should be tracked
 * @param nonceManagerProvider the [NonceManagerProvider] used to send playback tracking events
 */
class MeasurementTracker(
    private val shouldTrackUser: StateFlow<Boolean?>,
    private val nonceManagerProvider: NonceManagerProvider,
) {

    /**
     * Suspends until the player-events flow emits PlayerExited, which is itself dropped, or until
     * the caller's coroutine is cancelled.
     */
    suspend fun trackPlayback(playbackEventSource: PlaybackEventSource) {
        playbackEventSource.playerEvents()
            .takeWhile { it !is PlaybackEvent.PlayerExited }
            .collectLatest { event ->
                if (shouldTrackUser.first() != true) {
                    // Reached when consent is null or false; the value is read fresh for each
                    // event.
                    Timber.d("User tracking is disabled. No measurement events will be sent for this stream.")
                    return@collectLatest
                }
                if (!event.shouldTrackStream) {
                    Timber.d("Tracking is disabled for this stream. No measurement events will be sent.")
                    return@collectLatest
                }
                // The manager is fetched for each event, so a StreamEnded may reach a different
                // manager than its StreamStarted; a null manager skips the event.
                nonceManagerProvider.getNonceManager()
                    ?.run {
                        when (event) {
                            is PlaybackEvent.StreamStarted -> {
                                sendPlaybackStart()
                                Timber.d("sendPlaybackStart()")
                                // Does not return on its own, since a SharedFlow never completes;
                                // the next player event cancels this collection, so clicks are
                                // reported only until then.
                                playbackEventSource.adClicks().collect(AdClickCollector(this))
                            }
                            is PlaybackEvent.StreamEnded -> {
                                sendPlaybackEnd()
                                Timber.d("sendPlaybackEnd()")
                            }
                            PlaybackEvent.PlayerExited -> {
                                /* not reached: the event stream ends at PlayerExited */
                            }
                        }
                    } ?: Timber.d("No NonceManager provided for this stream.")
            }
    }
}
