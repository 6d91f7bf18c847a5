/*
 * Describes a serializable payload holding a schema version, a chapter timeline and nested vendor
 * attributes; every field has a default, so missing keys decode to null or empty values.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GpsSsaiInfo(
    @SerialName("adMetadataSchemaVersion") val adMetadataSchemaVersion: String? = null,
    val forecastTimeline: List<GpsChapter> = emptyList(),
    val vendorAttributes: VendorAttributes = VendorAttributes(),
) {
    /**
     * Its no-argument form is the default for vendorAttributes, so an absent key yields empty
     * lists and a null videoView.
     */
    @Serializable
    data class VendorAttributes(
        val breaks: List<AdSparxAdBreak> = emptyList(),
        val nonLinearAds: List<AdSparxNonLinearAd> = emptyList(),
        val sessionId: String = "",
        val videoView: List<String>? = null,
    )
}
