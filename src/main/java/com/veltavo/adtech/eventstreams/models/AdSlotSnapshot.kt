/*
 * Combines one ad and its break into a single placement record: ad fields delegate to an
 * AdSnapshot and break fields to an AdBreakSnapshot, both built once at construction.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.eventstreams.attributes.AdAttributes
import com.veltavo.adtech.eventstreams.attributes.AdPlacementAttributes
import com.veltavo.adtech.eventstreams.attributes.BreakAttributes

internal class AdSlotSnapshot(
    ad: Ad2,
    adBreak: AdBreak2,
    override val adPosition: Int,
    breakPosition: Int
) : AdPlacementAttributes, AdAttributes by AdSnapshot(ad), BreakAttributes by AdBreakSnapshot(
    adBreak,
    breakPosition
) {
    /**
     * Taken from the ad's own duration, not the break's.
     */
    override val adTimer: Duration2 =
        ad.duration
}
