/*
 * Models a branded ad with placement, size, static resources and error beacons, fulfilling the Ad
 * contract. Its BrandedEvents adds completion and expansion beacons to impressions.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.Duration2 as Duration

data class BrandedContent(
    val scalable: Boolean? = null,
    val adType: String? = null,
    val timeOffset: Duration? = null,
    val overlayDuration: Duration? = null,
    val width: Double? = null,
    val height: Double? = null,
    val staticResources: List<String> = emptyList(),
    override val adId: String? = null,
    override val adSourceMetadata: Ad.AdSourceMetadata?,
    override val creative: String?,
    override val creativeId: String?,
    val creativeType: String? = null,
    val title: String? = null,
    override val events: BrandedEvents = BrandedEvents(),
    val error: List<String> = emptyList(),
    override val apiFramework: String? = null
) : Ad {
    /**
     * Every beacon list defaults to empty, so events can be left out when building a
     * BrandedContent.
     */
    data class BrandedEvents(
        override val impressions: List<String> = emptyList(),
        val completes: List<String> = emptyList(),
        val adexpands: List<String> = emptyList()
    ) : Ad.AdEvents

    /**
     * Set once at construction: null when creative is null, otherwise an AdUrl wrapping the
     * creative string.
     */
    val creativeUrl = creative?.run { AdUrl(this) }
}
