/*
 * Holds one parsed VAST ad as immutable data classes: an ad carries creatives, and each creative
 * may have a linear video part and non-linear parts, plus optional Adobe and FourAid extension
 * data. Nothing here parses or validates input. Absent elements are modelled as null rather than
 * empty values.
 */
package com.ralranex.adtech.common

data class VastAdData(
    val adobeExtension: AdobeExtension?,
    val adSource: String,
    val adSystem: String,
    val creatives: List<Creative>,
    val fourAidExtension: FourAidExtension?,
    val id: String?,
    val impression: List<String>
) {
    /**
     * Computed on every access, not stored, and null when the creatives list is empty.
     */
    val firstCreative: Creative? get() = creatives.firstOrNull()

    data class AdobeExtension(
        val advertiserId: String?,
        val campaignId: String?,
        val creativeName: String?,
        val lineItemId: String?,
        val placementId: String?
    )

    data class Creative(
        val adId: String?,
        val apiFramework: String?,
        val id: String?,
        val linear: Linear?,
        val nonLinearAds: List<NonLinear>?,
        val sequence: Int?,
        val universalAdId: String?
    ) {
        data class Linear(
            val duration: Duration,
            val trackingEvents: TrackingEvents?,
            val videoClicks: VideoClicks?
        ) {
            data class TrackingEvents(
                val firstQuartile: List<String>? = null,
                val midpoint: List<String>? = null,
                val thirdQuartile: List<String>? = null,
                val complete: List<String>? = null
            )
            
            data class VideoClicks(
                val clickThrough: String?,
                val clickTracking: List<String>?
            )
        }

        data class NonLinear(
            val trackingEvents: TrackingEvents?,
            val staticResources: List<StaticResource>?
        ) {
            data class TrackingEvents(
                val close: List<String>? = null
            )
        }

        // Both fields are required, unlike most fields in this model.
        data class StaticResource(val uri: String, val creativeType: String)
    }

    data class FourAidExtension(
        val copyCode: String?
    )
}
