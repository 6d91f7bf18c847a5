/*
 * Describes the ad payload that kotlinx.serialization decodes from JSON, with nested types for
 * companions, tracking events and FreeWheel parameters. Snake-case and lowercase JSON keys are
 * mapped to camel-case properties through SerialName.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only duration and mimeType have no default, so decoding fails when either key is absent. A
 * missing events object becomes an Events whose lists are all null.
 */
@Serializable
internal data class DeserializedAd(
    @SerialName("ad_id")
    val adId: String? = null,

    @SerialName("ad_unit")
    val adUnit: String? = null,

    val apiFramework: String? = null,

    val companions: List<AdCompanion>? = null,

    val creative: String? = null,

    @SerialName("creative_id")
    val creativeId: String? = null,

    val duration: Double,

    val events: Events = Events(),

    @SerialName("fw_parameters")
    val fwParameters: FreeWheelParameters? = null,

    val height: Double? = null,

    val skipOffset: Double? = null,

    val mimeType: String,

    val width: Double? = null,

    val extensions: List<DeserializedAdExtension>? = null
) {

    @Serializable
    data class AdCompanion(
        val apiFramework: String? = null,
        val creative: String? = null,
        val mimeType: String? = null
    )

    /**
     * Each list stays null rather than empty when its key is absent, so callers must null-check
     * each one.
     */
    @Serializable
    data class Events(
        @SerialName("clickthroughs")
        val clickThroughs: List<String>? = null,
        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null,
        val completes: List<String>? = null,
        @SerialName("firstquartiles")
        val firstQuartiles: List<String>? = null,
        val impressions: List<String>? = null,
        val midpoints: List<String>? = null,
        @SerialName("thirdquartiles")
        val thirdQuartiles: List<String>? = null
    )

    /**
     * Every field is an optional string, and absent keys decode to null.
     */
    @Serializable
    data class FreeWheelParameters(
        @SerialName("campaignID")
        val campaignId: String? = null,
        val industry: String? = null,
        val customData: String? = null,
        val adId: String? = null,
        @SerialName("creativeApi_apiFramework")
        val creativeApiFramework: String? = null,
        val creativeId: String? = null,
        val moat: String? = null,
        @SerialName("moat_on_youtube")
        val moatOnYoutube: String? = null
    )
}
