/*
 * Value holder for one browse event's content, collection and referrer ids plus a required key;
 * equality, hashing and text form cover all seven fields.
 */
package com.veltavo.tve.eventtracker.common.model

class BrowseEventInfo(
    val contentId: String? = null,
    val universalId: String? = null,
    val contentType: String? = null,
    val collectionId: String? = null,
    val siteBuilderId: String? = null,
    val referringScreenName: String? = null,
    val key: String,
) {
    /**
     * Equal only when all seven fields match, where a null field matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BrowseEventInfo) return false

        if (contentId != other.contentId) return false
        if (universalId != other.universalId) return false
        if (contentType != other.contentType) return false
        if (collectionId != other.collectionId) return false
        if (siteBuilderId != other.siteBuilderId) return false
        if (referringScreenName != other.referringScreenName) return false
        if (key != other.key) return false

        return true
    }

    /**
     * Mixes fields in the same order as equals, each null adding 0 before the next multiply by 31,
     * so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = (contentId?.hashCode() ?: 0)
        result = 31 * result + (universalId?.hashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        result = 31 * result + (collectionId?.hashCode() ?: 0)
        result = 31 * result + (siteBuilderId?.hashCode() ?: 0)
        result = 31 * result + (referringScreenName?.hashCode() ?: 0)
        result = 31 * result + key.hashCode()
        return result
    }

    /**
     * Lists every field by name for logging; null fields print as the text null.
     */
    override fun toString(): String {
        return "BrowseInfoModel(contentId=$contentId, universalId=$universalId, contentType=$contentType, collectionId=$collectionId, siteBuilderId=$siteBuilderId, referringScreenName=$referringScreenName, key=$key)"
    }
}
