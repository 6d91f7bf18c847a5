package com.veltavo.adtech.core.models.ads

/**
 * Common properties for all available ads
 */
interface Ad {
    /**
     * Information about the source of the ad
     */
    data class AdSourceMetadata(
        val adId: String? = null,
        val campaignId: String? = null,
        val creativeId: String? = null,
        val advertiserId: String? = null,
        val creativeName: String? = null,
        val copyCode: String? = null,
        val adSystem: String? = null,
        val adSource: String? = null,
        val lineItemId: String? = null,
        val placementId: String? = null,
        val sponsor: String? = null
    )

    /**
     * A collection of ad event types and their respective beacons
     */
    interface AdEvents {
        /**
         * Every ad event set exposes at least its impression beacons, whatever other events an ad
         * type adds.
         */
        val impressions: List<String>
    }

    /**
     * Nullable, so ads without an identifier are still valid.
     */
    val adId: String?

    val adSourceMetadata: AdSourceMetadata?

    val creative: String?

    val creativeId: String?

    /**
     * No creative sequence unless an ad supplies one
     */
    val creativeSequence: Int?
        get() = null

    /**
     * API framework(s) used to play ad
     */
    val apiFramework: String?

    val events: AdEvents
}
