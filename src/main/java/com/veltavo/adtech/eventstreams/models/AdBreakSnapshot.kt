/*
 * Records an ad break's attributes for reporting; each value is read once at construction, and the
 * break position comes from the caller.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.eventstreams.attributes.BreakAttributes

internal class AdBreakSnapshot(adBreak: AdBreak2, breakPosition: Int) : BreakAttributes {

    override val adCount: Int =
        adBreak.ads.size
    /**
     * Joins each ad's creative name with ", "; an ad without source metadata adds "null", and a
     * break with no ads gives "".
     */
    override val creativeIds: String =
        adBreak.ads.map { ad -> ad.adSourceMetadata?.creativeName }.joinToString()
    override val breakPosition: Int =
        breakPosition
    override val breakType: String =
        adBreak.breakType.name.lowercase()
    override val breakTimer: Duration2 =
        adBreak.duration
    override val breakTitle: String? =
        adBreak.positionName
}
