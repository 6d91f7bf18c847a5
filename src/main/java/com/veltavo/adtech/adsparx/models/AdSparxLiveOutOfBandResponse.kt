/*
 * Serializable holder for a live out-of-band reply, with ad breaks and non-linear ads that each
 * default to empty lists.
 */
package com.veltavo.adtech.adsparx.models

import com.ralranex.gmss.models.AdSparxAdBreak
import com.ralranex.gmss.models.AdSparxNonLinearAd
import kotlinx.serialization.Serializable

@Serializable
data class AdSparxLiveOutOfBandResponse(
    val breaks: List<AdSparxAdBreak> = emptyList(),
    val nonLinearAds: List<AdSparxNonLinearAd> = emptyList()
)
