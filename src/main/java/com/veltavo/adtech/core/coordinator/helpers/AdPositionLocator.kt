/*
 * Maps a stream position to the ad playing there by finding the enclosing break, then the ad
 * inside it by summing ad durations. It returns null when no break contains the position or when
 * the position falls past the break's last ad.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.coordinator.helpers.AdStateImpl as AdState

/**
 * Resolves [streamPosition] within [adBreaks] to the corresponding [AdEventFields], or `null` if there's no ad in the given point of time.
 */
internal fun locateAdPosition(streamPosition: Instant2, adBreaks: List<AdBreak2>): AdEventFields? {
    val adBreakInPosition = findAdBreakAt(streamPosition, adBreaks)
        ?: return null
    val adInPosition = findAdAt(streamPosition, adBreakInPosition.value)
        ?: return null
    return AdState(adInPosition.index, adBreakInPosition.index, adInPosition.value, adBreakInPosition.value)
}

private fun findAdBreakAt(point: Instant2, adBreaks: List<AdBreak2>): IndexedValue<AdBreak2>? {
    // Each break covers the half-open span from its offset to offset plus duration; scanning stops
    // at the first break starting after the point, so breaks must be sorted.
    return adBreaks.asSequence()
        .withIndex()
        .takeWhile { it.value.timeOffset <= point }
        .firstOrNull { it.value.timeOffset + it.value.duration > point }
}

private fun findAdAt(point: Instant2, adBreak: AdBreak2): IndexedValue<Ad2>? {
    var adStartTime = Duration2(0)
    // Ad start times are accumulated from the break offset, e.g. break at 100s with ads of 15s and
    // 30s: at 120s the first ends at 115s, the second at 145s, giving index 1.
    adBreak.ads.forEachIndexed { index, ad ->
        if (point < adBreak.timeOffset + adStartTime + ad.duration) {
            return IndexedValue(index, ad)
        }
        adStartTime += ad.duration
    }
    return null
}
