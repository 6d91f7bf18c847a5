/*
 * Models one linear ad from server-side ad insertion data as a kotlinx.serialization data class,
 * with its tracking lists held in the nested Events type. Only duration has no default, so a JSON
 * object without it fails to decode. Every other field falls back to null, or an empty list for
 * icons, when its key is missing. The clickThrough field also accepts the key "clickthrough"
 * through JsonNames, as long as the Json instance keeps alternative names enabled.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import com.ralranex.gmss.models.AdSparxAdMetadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

// The serial names keep the original "static" package segment.
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxLinearAd")
data class AdSparxLinearAd(
    val id: String? = null,
    val title: String? = null,
    val index: Int? = null,
    val type: String? = null,
    val adMetadata: AdSparxAdMetadata? = null,
    val adVerifications: List<AdVerification>? = null,
    val videoId: String? = null,
    val duration: Double,
    val skipOffset: Double? = null,
    val creativeId: String? = null,
    val creativeSequence: Double? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @JsonNames("clickthrough") val clickThrough: String? = null,
    val events: Events? = null,
    val icons: List<AdSparxIcon> = emptyList(),
    val companions: List<AdSparxAdCompanion>? = null,
    val error: List<String>? = null
) {

    /**
     * Holds tracking URL lists per playback event. Because of the explicit SerialName values, the
     * JSON keys must be the lowercase forms such as "firstquartiles", and the camel-case property
     * names are not accepted as keys.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxLinearAd.Events")
    data class Events(
        val impressions: List<String>? = null,
        @SerialName("firstquartiles") val firstQuartiles: List<String>? = null,
        val midpoints: List<String>? = null,
        @SerialName("thirdquartiles") val thirdQuartiles: List<String>? = null,
        val completes: List<String>? = null,
        @SerialName("clicktrackings") val clickTrackings: List<String>? = null
    )
}
