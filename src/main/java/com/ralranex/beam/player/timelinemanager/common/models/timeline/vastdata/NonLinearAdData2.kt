/*
 * Models a non-linear ad with its identifiers, source metadata, images, timing, size and
 * click-through target, and exposes beacon URLs through an ImpressionProvider. Only
 * adSourceMetadata, creativeId and images have no defaults, so callers must always pass them.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

data class NonLinearAdData2(
    val type: String? = null,
    val adId: String? = null,
    val adSourceMetadata: AdInfo?,
    val creativeId: String?,
    val title: String? = null,
    val beacons: ImpressionProvider = NonLinearAdData2.BeaconEvents(),
    val errorUrls: List<String> = emptyList(),
    val images: List<Image2>,
    val timeOffset: Int? = null,
    val overlayDuration: Int? = null,
    val width: Double? = null,
    val height: Double? = null,
    val clickThroughUrl: String? = null
) {
    /**
     * Prints the label NonLinearAdData instead of the class name, followed by every constructor
     * field in declaration order.
     */
    override fun toString(): String =
        "NonLinearAdData(type=$type, adId=$adId, adSourceMetadata=$adSourceMetadata, creativeId=$creativeId" +
            ", title=$title, beacons=$beacons, errorUrls=$errorUrls, images=$images, timeOffset=$timeOffset" +
            ", overlayDuration=$overlayDuration, width=$width, height=$height, clickThroughUrl=$clickThroughUrl)"

    /**
     * This is the default beacon holder. Built with no arguments, both lists are empty, so a
     * default-built ad reports no impressions and no tracking URLs.
     */
    data class BeaconEvents(
        private val impressions: List<String> = emptyList(),
        private val completes: List<String> = emptyList(),
    ) : ImpressionProvider {
        override fun getImpressions(): List<String> = impressions

        /**
         * Tracking URLs come only from the completes list.
         */
        override fun getTrackingUrls(): List<String> = completes
    }

    /**
     * An image of a NonLinear ad
     */
    data class Image2(
        val url: String,
        val creativeType: String
    ) {
        /**
         * Prints the label Image instead of the class name.
         */
        override fun toString(): String = "Image(url=$url, creativeType=$creativeType)"
    }
}
