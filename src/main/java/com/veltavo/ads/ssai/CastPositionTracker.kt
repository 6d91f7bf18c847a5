package com.veltavo.ads.ssai

import com.veltavo.player.cast.interactor.CastInteractor

/**
 * Holds a position offset and passes playback positions through while checking the cast state.
 */
class CastPositionTracker(private val castInteractor: CastInteractor) {

    var positionOffset = 0L

    /** Duration of the server-side ads stitched into the stream; 0 without server-side ads. */
    var totalAdDurationMs = 0L

    /**
     * Queries the cast state and returns the given position unchanged.
     *
     * @param positionMs Current playback position in milliseconds
     * @return The same position
     */
    fun adjustPositionForCast(positionMs: Long): Long {
        // The isCasting result is discarded; the position is always returned as given and
        // positionOffset is not used here.
        castInteractor.isCasting()
        return positionMs
    }

    /**
     * Returns the minimum position marker.
     */
    fun getMinimumPosition(): Long = Long.MIN_VALUE

    companion object {

    }
}
