package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2

/**
 * A linear ad inside an ad break, positioned on the stream at timeOffset. explicitDuration, when
 * the server gives one, spaces the quartile beacons instead of the played duration.
 */
data class Ad2(
    val duration: Duration2,
    override val adId: String? = null,
    val timeOffset: Instant2 = Instant2(0L),
    val explicitDuration: Duration2? = null,
    val skipOffset: Double? = null,
    override val adSourceMetadata: Ad.AdSourceMetadata? = null,
    override val creative: String? = null,
    override val creativeId: String? = null,
    override val apiFramework: String? = null,
    val clickThrough: String? = null,
    val adType: AdType = AdType.AD,
    val trackingEvents: AdTrackingUrls = AdTrackingUrls(),
) : Ad {
    enum class AdType { AD, SPONSOR, KIDS_BUMPER, FILLER }

    override val events: AdTrackingUrls
        get() = trackingEvents

    /**
     * The VAST tracking URLs of one ad, by event.
     */
    data class AdTrackingUrls(
        override val impressions: List<String> = emptyList(),
        val firstQuartile: List<String> = emptyList(),
        val midpoint: List<String> = emptyList(),
        val thirdQuartile: List<String> = emptyList(),
        val complete: List<String> = emptyList(),
        val clickTracking: List<String>? = null,
    ) : Ad.AdEvents
}
