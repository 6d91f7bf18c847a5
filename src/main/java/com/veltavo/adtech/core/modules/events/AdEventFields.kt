package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * Indices are exposed here as getter functions, not properties like those in AdEventData.
 */
interface AdEventFields {
    val ad: Ad
    val adBreak: AdBreak
    fun getAdBreakIndex(): Int
    fun getAdIndexInBreak(): Int
}
