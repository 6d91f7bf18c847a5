/*
 * Defines the closed set of cast events that observers receive. Because the class is sealed, a
 * when over CastEvent can cover every case without an else branch.
 */
package com.veltavo.player.cast.events

import com.veltavo.player.cast.ads.CastAdBreak

sealed class CastEvent {
    data class CastSessionStarted(
        val deviceName: String = ""
    ) : CastEvent()

    /**
     * contentId is private, so observers cannot read it, but it still takes part in the generated
     * equals, hashCode and toString.
     */
    data class CastPlaybackLoading(
        private val contentId: String
    ) : CastEvent()

    data class CastPlaybackPlaying(
        val adBreaks: List<CastAdBreak>
    ) : CastEvent()

    object CastPlaybackBuffering : CastEvent()

    object CastPlaybackPaused : CastEvent()

    object CastPlaybackCompleted : CastEvent()

    data class CastSessionTerminated(
        val lastCastPositionMs: Long? = null
    ) : CastEvent()

    object CastReceiverError : CastEvent()

    data class CastPlaybackPositionUpdated(val positionMs: Long, val durationMs: Long) : CastEvent()

    object CastIdleFinished : CastEvent()

    data class CastPlaybackSessionStart(val deviceName: String = "") : CastEvent()
}
