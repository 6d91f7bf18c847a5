/*
 * Maps a stream instant back to content time by subtracting ad time played before it.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2

/**
 * Moves this instant back by the ad's timeOffset measured from Instant2(0).
 */
public fun Instant2.adjustForAd(ad: Ad2): Instant2 {
    val totalAdDuration = ad.timeOffset.durationSince(Instant2(0))
    return this.minus(totalAdDuration)
}

/**
 * Expects breaks in ascending order: ended breaks count in full, a break containing this instant
 * counts its elapsed part, then the loop stops. Breaks 10s+5s and 30s+5s at 32s subtract 7s,
 * giving 25s.
 */
public fun Instant2.adjustForAdBreaks(adBreaks: List<AdBreak2>): Instant2 {
    var totalAdDuration = Duration2(0)

    for (adBreak in adBreaks) {
        val isAtOrAfterEnd = this >= (adBreak.timeOffset + adBreak.duration)
        val isAtOrAfterStart = this >= adBreak.timeOffset && this < adBreak.timeOffset + adBreak.duration

        if (isAtOrAfterEnd) {
            totalAdDuration = totalAdDuration.plus(adBreak.duration)
        } else if (isAtOrAfterStart) {
            // we are currently at an ad
            val adDuration = durationSince(adBreak.timeOffset)
            totalAdDuration = totalAdDuration.plus(adDuration)
        }

        if (!isAtOrAfterEnd) {
            // later ad breaks are not counted once a break has not been fully passed
            break
        }
    }

    return this.minus(totalAdDuration)
}
