package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing SSAI (Server-Side Ad Insertion) information for static content.
 */
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.SsaiInfo")
data class SsaiInfo(
    /**
     * A list of forecast items to whom ads are inserted
     */
    val forecastTimeline: List<ForecastItem> = emptyList(),
    /**
     * The vendor attributes
     */
    val vendorAttributes: VendorAttributes = VendorAttributes(),
) {
    /**
     * Contains vendor-specific attributes.
     *
     * @property breaks List of ad breaks.
     * @property nonLinearAds List of non-linear ads.
     * @property sessionId The session ID.
     * @property videoView List of video view entries.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.SsaiInfo.VendorAttributes")
    data class VendorAttributes(
        val breaks: List<AdSparxAdBreak> = emptyList(),
        val nonLinearAds: List<AdSparxNonLinearAd> = emptyList(),
        val sessionId: String = "",
        val videoView: List<String>? = null,
    )
}
