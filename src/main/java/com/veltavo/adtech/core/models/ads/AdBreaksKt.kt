package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant

fun AdBreak2.containsPosition(position: Instant): Boolean {
    return timeOffset <= position && (timeOffset + duration) > position
}

/**
 * Slices the current break at the provided position
 *
 * @param at The point to slice the break at
 * @return A break sliced at the provided position or null if the break shouldn't exist
 */
fun AdBreak2.sliceAt(at: Instant): AdBreak2? {
    // A slice at or before the start leaves nothing of the break, so the break is dropped.
    if (at <= timeOffset) return null
    // A position past the end leaves the break whole.
    if (at > (timeOffset + duration)) return this

    // Ads that trimAt returns null for are removed from the sliced break.
    val adjustedAds = ads.mapNotNull {
        it.trimAt(at)
    }
    if (adjustedAds.isEmpty()) {
        return null
    }
    // Duration is rebuilt from the remaining ads, e.g. trimmed ads of 10 and 5 give a break of 15.
    val adjustedDuration = adjustedAds.fold(Duration(0L)) { total, current -> total + current.duration }
    return copy(ads = adjustedAds, duration = adjustedDuration)
}

/**
 * Slices breaks at the provided position without changing the index of the breaks before the position
 *
 * @param at The position to slice breaks at
 * @return Adjusted list of breaks, or this list if no break ends after the position
 */
fun List<AdBreak2>.adjustBreaks(at: Instant): List<AdBreak2> {
    return splitBreaks(at) ?: this
}

/**
 * Splits breaks into two partitions, leaving the breaks after the split position to be slice at that position
 *
 * @param at The position to slice breaks at
 * @return The breaks before the split position followed by the first break after it sliced at the provided
 * position, or null if no break ends after the split position
 */
internal fun List<AdBreak2>.splitBreaks(at: Instant): List<AdBreak2>? {
    // Breaks ending no more than 75 past the position count as before the split
    val (beforeSplit, afterSplit) = partition {
        // A break from 0 with duration 100 counts as before a split at 30 because 100 is no more
        // than 105.
        it.timeOffset + it.duration <= at + Duration(75L)
    }

    if (afterSplit.isEmpty()) return null

    // Only the first later break is kept and sliced; any breaks after it are dropped.
    val sliced = afterSplit.firstOrNull()?.sliceAt(at)?.let { listOf(it) } ?: emptyList()

    return beforeSplit + sliced
}
