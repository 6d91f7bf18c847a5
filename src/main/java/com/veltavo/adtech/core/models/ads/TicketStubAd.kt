/*
 * Models a ticket stub ad as an Ad carrying layout data (scalable, width, height), timing
 * (timeOffset, overlayDuration), click-through and static resources, plus impression, complete and
 * adexpand tracking lists. As in PauseAd, equals, hashCode and toString are written by hand over
 * every constructor property and leave out the derived creativeUri, so adding a property means
 * updating all three.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.ads.Ad.AdEvents
import com.veltavo.adtech.core.models.ads.Ad.AdSourceMetadata

class TicketStubAd(
        val scalable: Boolean? = null,
        val adType: String? = null,
        val timeOffset: Duration2? = null,
        val overlayDuration: Duration2? = null,
        val width: Double? = null,
        val height: Double? = null,
        val clickThrough: String? = null,
        val staticResources: List<String> = emptyList(),
        override val adId: String? = null,
        override val adSourceMetadata: AdSourceMetadata?,
        override val creative: String?,
        override val creativeId: String?,
        val creativeType: String? = null,
        val title: String? = null,
        override val events: Events = Events(),
        val error: List<String> = emptyList(),
        override val apiFramework: String? = null
) : Ad {
    /**
     * Derived from creative at construction and null when there is none; it stays out of equality
     * because it follows from creative.
     */
    val creativeUri = creative?.let { AdUrl(it) }

    /**
     * Adds adexpands to the lists that PauseAd.Events tracks; as a data class, its equality drives
     * the events check in equals.
     */
    data class Events(
            override val impressions: List<String> = emptyList(),
            val completes: List<String> = emptyList(),
            val adexpands: List<String> = emptyList()
    ) : AdEvents

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketStubAd) return false

        if (scalable != other.scalable) return false
        if (adType != other.adType) return false
        // Here timeOffset is a Duration2, unlike the Instant2 used by Chapter2 and trimAt.
        if (timeOffset != other.timeOffset) return false
        if (overlayDuration != other.overlayDuration) return false
        // Boxed equality, so NaN matches NaN
        if ((width as Any?) != (other.width as Any?)) return false
        // This uses the same boxed comparison as width, which also keeps 0.0 and -0.0 apart, in
        // line with Double.hashCode.
        if ((height as Any?) != (other.height as Any?)) return false
        if (clickThrough != other.clickThrough) return false
        if (staticResources != other.staticResources) return false
        if (adId != other.adId) return false
        if (adSourceMetadata != other.adSourceMetadata) return false
        if (creative != other.creative) return false
        if (creativeId != other.creativeId) return false
        if (creativeType != other.creativeType) return false
        if (title != other.title) return false
        if (events != other.events) return false
        if (error != other.error) return false
        if (apiFramework != other.apiFramework) return false

        return true
    }

    /**
     * Covers exactly the fields that equals checks, with 31 as the multiplier and 0 for any null,
     * so equal stubs hash alike.
     */
    override fun hashCode(): Int {
        var result = scalable?.hashCode() ?: 0
        result = 31 * result + (adType?.hashCode() ?: 0)
        result = 31 * result + (timeOffset?.hashCode() ?: 0)
        result = 31 * result + (overlayDuration?.hashCode() ?: 0)
        // Boxed Double hashing agrees with the boxed comparison in equals: every NaN hashes the
        // same, while 0.0 and -0.0 hash differently.
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (clickThrough?.hashCode() ?: 0)
        result = 31 * result + staticResources.hashCode()
        result = 31 * result + (adId?.hashCode() ?: 0)
        result = 31 * result + (adSourceMetadata?.hashCode() ?: 0)
        result = 31 * result + (creative?.hashCode() ?: 0)
        result = 31 * result + (creativeId?.hashCode() ?: 0)
        result = 31 * result + (creativeType?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + events.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + (apiFramework?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every constructor property and leaves out creativeUri.
     */
    override fun toString(): String {
        return "TicketStubAd(scalable=$scalable, adType=$adType, timeOffset=$timeOffset, overlayDuration=$overlayDuration, width=$width, height=$height, clickThrough=$clickThrough, staticResources=$staticResources, adId=$adId, adSourceMetadata=$adSourceMetadata, creative=$creative, creativeId=$creativeId, creativeType=$creativeType, title=$title, events=$events, error=$error, apiFramework=$apiFramework)"
    }
}
