/*
 * Computes how much of the window from start to end lies outside ad breaks by starting from the
 * full window and subtracting each break's overlap; the break list must be sorted by time offset.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2

/**
 * Time between [start] and [end] that is not covered by [adBreaks].
 */
internal fun adBreakTimeWithin(
    start: Instant2,
    end: Instant2,
    adBreaks: List<AdBreak2>
): Duration2 {
    // Breaks ending exactly at start are kept, and their overlap is subtracted as zero; takeWhile
    // then stops at the first break starting at or after end.
    val adBreaksAfterStart =
        adBreaks.dropWhile { it.timeOffset + it.duration < start }
    val adBreaksAfterEnd =
        adBreaksAfterStart.takeWhile { it.timeOffset < end }

    var duration = end - start

    for (adBreak in adBreaksAfterEnd) {
        // A single break spanning the whole window leaves no non-ad time, so the loop ends early
        // with zero.
        if (adBreak.timeOffset < start && adBreak.timeOffset + adBreak.duration > end) {
            duration = Duration2(0, start.time.unit)
            break
        } else if (adBreak.timeOffset < start)
            duration -= adBreak.timeOffset + adBreak.duration - start
        else if (adBreak.timeOffset + adBreak.duration > end)
            // Only the part before end counts, e.g. window 10–30 and a break at 25 lasting 10
            // subtract 5, leaving 15.
            duration -= end - adBreak.timeOffset
        else if (adBreak.timeOffset >= start && adBreak.timeOffset + adBreak.duration <= end)
            duration -= adBreak.duration
    }
    return duration
}
