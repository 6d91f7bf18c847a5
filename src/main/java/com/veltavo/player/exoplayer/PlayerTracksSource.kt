package com.veltavo.player.exoplayer

import androidx.media3.common.Tracks

interface PlayerTracksSource {

    /**
     * Emits the current tracks together with the content position and whether an ad is playing.
     */
    fun observeTracks(): io.reactivex.Observable<TracksChangedEvent>

    /**
     * contentPositionMs is in milliseconds.
     */
    data class TracksChangedEvent(val tracks: Tracks, val contentPositionMs: Long, val isInAd: Boolean)
}
