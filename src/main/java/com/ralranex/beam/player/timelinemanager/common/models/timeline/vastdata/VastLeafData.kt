package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

/**
 * The data of one linear ad of an ad break, loaded when its segment is reached.
 */
data class VastLeafData(
    val adServingId: String?,
    val info: AdInfo?,
    val creativeId: String?,
    val adTitle: String?,
    val tracking: Tracking,
    val vastErrorUrls: List<String>,
    val companions: List<CompanionData2>?,
    val icon: IconData2?,
    val clickThroughUrl: String?,
    val id: String?,
    val type: Kind,
    val adVerifications: List<Omid>?,
) {
    data class AdSourceMetadata(
        override val adSystem: String,
        override val creativeName: String,
        override val creativeId: String,
        override val adId: String,
        override val campaignId: String,
        override val copyCode: String,
        override val adSource: String,
    ) : AdInfo

    data class Tracking(
        val impressionUrls: List<String>,
        val firstQuartileUrls: List<String>,
        val midPointQuartileUrls: List<String>,
        val thirdQuartileUrls: List<String>,
        val completeUrls: List<String>,
        val clickTrackingUrls: List<String>?,
    )

    /**
     * An Open Measurement verification script: its vendor, script URL and parameters.
     */
    data class Omid(
        val vendor: String,
        val url: String,
        val parameters: String,
    )

    enum class Kind {
        AD,
        KIDS_BUMPER,
        FILLER,
    }
}
