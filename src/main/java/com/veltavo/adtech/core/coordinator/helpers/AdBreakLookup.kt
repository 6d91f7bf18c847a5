package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2

/**
 * Returns only the first match, so breaks must be ordered by position for this to be the nearest
 * upcoming one.
 */
internal object AdBreakLookup {
    /**
     * Looks for the upcoming ad break within [lookahead] duration from [streamPosition]
     *
     * @return the index and the ad break of the next ad break within [lookahead] duration from [streamPosition]
     * or null if no ad break is present
     */
    fun findAdBreakStart(
        streamPosition: Instant2,
        lookahead: Duration2,
        adBreaks: List<AdBreak2>
    ): AdBreakInfo2? = adBreaks.indexOfFirst {
        // The window is half-open: a break exactly at the current position is excluded and one
        // exactly at position plus lookahead is included. With position 100 and lookahead 10, a
        // break at 110 matches but one at 100 does not.
        it.timeOffset > streamPosition && it.timeOffset <= (streamPosition + lookahead)
    }.let { index -> if (index != -1) AdBreakStartStateImpl(index, adBreaks[index]) else null }
}
