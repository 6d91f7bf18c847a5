/*
 * Models one ad break decoded from JSON with kotlinx.serialization, holding its ads, timing,
 * position and tracking URLs. The nested enums map lowercase JSON strings to constants, and
 * defaults let events and type be left out.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The JSON key "id" also fills breakId.
 */
@Serializable
internal data class DeserializedAdBreak(
    val ads: List<DeserializedAd>,
    @JsonNames("id")
    val breakId: String,
    val duration: Double,
    val events: Events = Events(),
    val position: DeserializedAdBreak.AdBreakPosition,
    val timeOffset: Double,
    val type: DeserializedAdBreak.AdBreakType? = null
){
    @Serializable
    enum class AdBreakPosition(val position: String) {
        @SerialName("preroll")
        PREROLL("preroll"),
        @SerialName("midroll")
        MIDROLL("midroll"),
        @SerialName("postroll")
        POSTROLL("postroll"),
        @SerialName("pause")
        PAUSE("pause"),
        @SerialName("overlay")
        OVERLAY("overlay")
    }

    /**
     * A missing type decodes to null.
     */
    @Serializable
    enum class AdBreakType(val type: String) {
        @SerialName("linear")
        LINEAR("linear"),

        @SerialName("nonlinear")
        NON_LINEAR("nonlinear")
    }

    /**
     * With no events object, both lists are null.
     */
    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        val complete: List<String>? = null
    )
}
