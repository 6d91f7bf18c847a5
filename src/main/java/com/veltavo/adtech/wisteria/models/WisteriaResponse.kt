/*
 * Describes the decoded payload: a list of forecast timeline chapters plus a nested block of
 * vendor attributes. Every property has a default, so a missing key becomes an empty collection,
 * an empty string or null.
 */
package com.veltavo.adtech.wisteria.models

import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAd
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak
import com.ralranex.gmss.models.GpsChapter
import com.veltavo.adtech.core.models.Capability2
import kotlinx.serialization.Serializable

@Serializable
internal class WisteriaResponse(
    val forecastTimeline: List<GpsChapter> = emptyList(),
    val vendorAttributes: VendorAttributes = VendorAttributes()
) {
    /**
     * When the payload has no vendorAttributes key, this whole block is built from its defaults.
     */
    @Serializable
    data class VendorAttributes(
        val sessionId: String = "",
        val interstitialURL: String? = null,
        val videoView: List<String>? = null,
        val pingUrl: String? = null,
        val breaks: List<DeserializedAdBreak> = emptyList(),
        val nonLinearAds: List<DeserializedAd> = emptyList(),
        val disabledCapabilities: Set<Capability2> = emptySet()
    )
}
