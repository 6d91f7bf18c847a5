package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.ralranex.gmss.models.ViewableImpression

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
    val branelioSelector: BranelioSelector? = null,
    val vastCreative: VastCreative? = null,
    val verifications: List<OmidVerification>? = null,
    val adTitle: String? = null,
    val viewableImpressions: List<ViewableImpression>? = null,
    val errors: List<String> = emptyList(),
    override val creativeSequence: Int? = null,
) : Ad {
    enum class AdType { AD, SPONSOR, KIDS_BUMPER, FILLER }

    /**
     * The companion that opens the Branelio selector: its framework names the slot and its
     * creative url is the companion.
     */
    sealed class BranelioSelector {
        abstract val adSlotId: String
        abstract val companionId: String

        data class BranelioSelectorData(val url: String, val apiFramework: String) : BranelioSelector() {
            override val adSlotId: String get() = apiFramework
            override val companionId: String get() = url
        }
    }

    /**
     * The ad's VAST icon: the program it belongs to, its image, the framework that serves it, where
     * it sits, where a click on it leads and the images shown when that click cannot be followed.
     */
    data class VastCreative(
        val programs: String,
        val programId: String,
        val resourceUri: String,
        val width: Double,
        val height: Double,
        val xPosition: String?,
        val yPosition: String?,
        val clickThrough: String?,
        val companionAds: List<CompanionAd>,
    ) {
        data class CompanionAd(val width: Double, val height: Double, val resource: CompanionResource?, val altText: String?) {
            data class CompanionResource(val uri: String?, val mime: String?)
        }
    }

    /**
     * An Open Measurement verification: the vendor, its script and the parameters it is started with.
     */
    data class OmidVerification(val vendorKey: String, val verificationResource: String, val verificationParameters: String)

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
