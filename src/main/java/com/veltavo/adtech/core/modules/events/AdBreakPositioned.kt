package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak2

/**
 * Something placed in an ad break: the break and its index in the timeline's breaks.
 */
interface AdBreakPositioned {
    val adBreakIndex: Int
    val adBreak: AdBreak2
}
