/*
 * Mutable description of the current screen and of how the user reached it: referring screen,
 * location, element, link and search details. Every constructor field is a var, and equals,
 * hashCode and toString use only those twelve fields, while screenKey, previousScreenKey and
 * flavorNetwork are left out of all three.
 */
package com.veltavo.tve.eventtracker.common.model

/**
 * Only screenName and screenUri are required; all referring details default to null until set.
 */
class ScreenInfoModel(
    var screenName: String,
    var screenUri: String,
    var referringScreenName: String? = null,
    var referringScreenURI: String? = null,
    var referringScreenLocation: String? = null,
    var referringLocationPosition: Int? = null,
    var referringSiteBuilderId: String? = null,
    var referringElement: String? = null,
    var referringLinkText: String? = null,
    var referringLinkBadge: String? = null,
    var referringSearchTerm: String? = null,
    var referringSortOrder: String? = null,
) {
    /** The location key of the last click on this screen ("screen|container|internal name"). */
    var screenKey: String? = null

    /** The location key of the last click on the screen before this one. */
    var previousScreenKey: String? = null

    /** The network the current screen is tracked under. */
    var flavorNetwork: String? = null

    /**
     * Compares the twelve constructor fields one by one and stops at the first mismatch; the body
     * properties never affect the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ScreenInfoModel) return false

        if (screenName != other.screenName) return false
        if (screenUri != other.screenUri) return false
        if (referringScreenName != other.referringScreenName) return false
        if (referringScreenURI != other.referringScreenURI) return false
        if (referringScreenLocation != other.referringScreenLocation) return false
        if (referringLocationPosition != other.referringLocationPosition) return false
        if (referringSiteBuilderId != other.referringSiteBuilderId) return false
        if (referringElement != other.referringElement) return false
        if (referringLinkText != other.referringLinkText) return false
        if (referringLinkBadge != other.referringLinkBadge) return false
        if (referringSearchTerm != other.referringSearchTerm) return false
        if (referringSortOrder != other.referringSortOrder) return false

        return true
    }

    /**
     * Follows equals field for field; since every field is a var, a model used as a hash set entry
     * or map key must not have its fields changed while stored, or its hash changes and lookups
     * miss it.
     */
    override fun hashCode(): Int {
        var result = screenName.hashCode()
        result = 31 * result + screenUri.hashCode()
        result = 31 * result + (referringScreenName?.hashCode() ?: 0)
        result = 31 * result + (referringScreenURI?.hashCode() ?: 0)
        result = 31 * result + (referringScreenLocation?.hashCode() ?: 0)
        // The Int is added as its own hash, so position 3 adds 3 and null adds 0, the same as
        // position 0.
        result = 31 * result + (referringLocationPosition ?: 0)
        result = 31 * result + (referringSiteBuilderId?.hashCode() ?: 0)
        result = 31 * result + (referringElement?.hashCode() ?: 0)
        result = 31 * result + (referringLinkText?.hashCode() ?: 0)
        result = 31 * result + (referringLinkBadge?.hashCode() ?: 0)
        result = 31 * result + (referringSearchTerm?.hashCode() ?: 0)
        result = 31 * result + (referringSortOrder?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the twelve constructor fields only, so screenKey and flavorNetwork never show in
     * logs.
     */
    override fun toString(): String {
        return "ScreenInfoModel(screenName=$screenName, screenUri=$screenUri, referringScreenName=$referringScreenName, referringScreenURI=$referringScreenURI, referringScreenLocation=$referringScreenLocation, referringLocationPosition=$referringLocationPosition, referringSiteBuilderId=$referringSiteBuilderId, referringElement=$referringElement, referringLinkText=$referringLinkText, referringLinkBadge=$referringLinkBadge, referringSearchTerm=$referringSearchTerm, referringSortOrder=$referringSortOrder)"
    }
}
