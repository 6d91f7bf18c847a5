/*
 * Declares read-only views of an ad that implementations fill in. Every top-level field may be
 * null except beacons.
 */
package com.veltavo.player.common.models.timeline.vastdata

interface AdData {
    val adId: String?
    val creativeSequence: Int?
    val beacons: BeaconEvents
    val apiFramework: String?
    val adSourceMetadata: AdSourceMetadata?
    val title: String?

    interface BeaconEvents {
        val impressions: List<String>
        val completes: List<String>
    }
    /**
     * Implementers must supply the seven non-null strings, while the four below have null
     * defaults.
     */
    interface AdSourceMetadata {
        val adId: String

        val adSource: String
        val adSystem: String
        val campaignId: String
        val creativeId: String
        val creativeName: String

        val copyCode: String

        // Optional fields, absent unless the implementation provides them
        val advertiserId: String? get() = null
        val sponsor: String? get() = null
        val placementId: String? get() = null
        val lineItemId: String? get() = null
    }
}
