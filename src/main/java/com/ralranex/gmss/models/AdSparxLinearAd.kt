/*
 * Holds one linear ad read from JSON through kotlinx.serialization, including its metadata,
 * verifications, icons and companions. The nested Events type groups the tracking URL lists for
 * each playback milestone.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Only duration has no default, so JSON without it fails to decode. A missing icons becomes an
 * empty list rather than null, and clickThrough also accepts the key clickthrough.
 */
@Serializable
data class AdSparxLinearAd(
    val id: String? = null,
    val title: String? = null,
    val index: Double? = null,
    val type: String? = null,
    val adMetadata: AdSparxAdMetadata? = null,
    val adVerifications: List<AdSparxAdVerification>? = null,
    val videoId: String? = null,
    val duration: Double,
    val skipOffset: Double? = null,
    val viewableImpression: List<ViewableImpression>? = null,
    val creativeId: String? = null,
    val creativeSequence: Double? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @JsonNames("clickthrough")
    val clickThrough: String? = null,
    val events: Events? = null,
    val icons: List<AdSparxIcon> = listOf(),
    val companions: List<AdSparxAdCompanion>? = null,
    val error: List<String>? = null,
) {
    /**
     * SerialName replaces the property names, so only the lowercase keys fill the quartile and
     * click-tracking lists.
     */
    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        @SerialName("firstquartiles")
        val firstQuartiles: List<String>? = null,
        val midpoints: List<String>? = null,
        @SerialName("thirdquartiles")
        val thirdQuartiles: List<String>? = null,
        val completes: List<String>? = null,
        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null,
    )
}
