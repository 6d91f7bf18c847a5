/*
 * Declares read-only properties naming an ad, its break, and both positional indexes.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

interface AdEventFields {
    val ad: Ad
    val adBreak: AdBreak
    val adBreakIndex: Int
    val adIndexInBreak: Int
}
