package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.ads.AdBreak2

/**
 * An ad break together with its index in the timeline's list of breaks.
 */
interface AdBreakInfo2 {
    val adBreakIndex: Int
    val adBreak: AdBreak2
}
