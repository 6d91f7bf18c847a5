/*
 * Models a pause ad as an Ad with its own impression and complete tracking lists and some
 * descriptive fields. Equality, hashing and text form are written by hand over every constructor
 * property, so the derived creativeUri takes no part in them. Any change to the property list must
 * be made in all three methods together.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.models.ads.Ad.AdEvents
import com.veltavo.adtech.core.models.ads.Ad.AdSourceMetadata

class PauseAd(
        val adType: String? = null,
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
     * Built once at construction from creative and null when creative is null, so it always
     * mirrors creative and needs no place in equals.
     */
    val creativeUri = creative?.let { AdUrl(it) }

    data class Events(
            override val impressions: List<String> = emptyList(),
            val completes: List<String> = emptyList()
    ) : AdEvents

    /**
     * Fields are compared in constructor order, and lists and Events compare element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PauseAd) return false

        if (adType != other.adType) return false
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
     * Uses the same fields as equals, combined with the multiplier 31 and 0 for nulls, so equal
     * ads hash alike.
     */
    override fun hashCode(): Int {
        var result = adType?.hashCode() ?: 0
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

    override fun toString(): String {
        return "PauseAd(adType=$adType, adId=$adId, adSourceMetadata=$adSourceMetadata, creative=$creative, creativeId=$creativeId, creativeType=$creativeType, title=$title, events=$events, error=$error, apiFramework=$apiFramework)"
    }
}
