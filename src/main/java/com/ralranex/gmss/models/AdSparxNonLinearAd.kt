/*
 * Describes one non-linear ad decoded from JSON with kotlinx.serialization, covering its size,
 * timing, resources, verification entries and tracking URL lists. Nearly every property is
 * nullable and defaults to null, so a payload may omit any key, and nested objects decode through
 * their own serializable types.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Only events is non-null: when the "events" key is missing it becomes an Events instance whose
 * lists are all null, so callers can read events.impressions without first null-checking events.
 * Click-through decodes from either "clickThrough" or "clickthrough" but always encodes as
 * "clickThrough".
 */
@Serializable
data class AdSparxNonLinearAd(
        @SerialName("type") val type: String? = null,
        @SerialName("offset") val offset: Double? = null,
        @SerialName("overlayDuration") val overlayDuration: Double? = null,
        @SerialName("scalable") val scalable: Boolean? = null,
        @SerialName("maintainAspectRatio") val maintainAspectRatio: Boolean? = null,
        @SerialName("minSuggestedDuration") val minSuggestedDuration: Float? = null,
        @SerialName("width") val width: Double? = null,
        @SerialName("height") val height: Double? = null,
        @SerialName("expandedWidth") val expandedWidth: Double? = null,
        @SerialName("expandedHeight") val expandedHeight: Double? = null,
        @SerialName("adMetadata") val adMetadata: AdSparxAdMetadata? = null,
        @SerialName("adVerifications") val adVerifications: List<AdSparxAdVerification>? = null,
        @SerialName("htmlResources") val htmlResources: List<String>? = null,
        @SerialName("iframeResources") val iframeResources: List<String>? = null,
        @SerialName("staticResources") val staticResources: List<AdSparxStaticResource>? = null,
        @SerialName("creativeId") val creativeId: String? = null,
        @SerialName("creativeSequence") val creativeSequence: Double? = null,
        @SerialName("adParameters") val adParameters: String? = null,
        @SerialName("apiFramework") val apiFramework: String? = null,
        @SerialName("clickThrough") @JsonNames("clickthrough") val clickThrough: String? =
                null,
        @SerialName("events") val events: Events = Events(),
        @SerialName("error") val error: List<String>? = null,
) {
    // Tracking URL lists keyed by lowercase JSON names; each list stays null when its key is
    // absent.
    @Serializable
    data class Events(
            @SerialName("adexpands") val adExpands: List<String>? = null,
            @SerialName("creativeviews") val creativeViews: List<String>? = null,
            @SerialName("impressions") val impressions: List<String>? = null,
            @SerialName("completes") val completes: List<String>? = null,
            @SerialName("clicktrackings") val clickTrackings: List<String>? = null,
    )
}
