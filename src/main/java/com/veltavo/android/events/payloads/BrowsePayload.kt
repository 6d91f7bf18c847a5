/*
 * Records a screen view, passing the screen name and URI up to BrowseInteractionBase and keeping
 * timing and referral details here. The two timing values given to the constructor go through the
 * same validating setters used later, so a negative time fails both at construction and on any
 * later set call. Every other field is optional and is filled by chained setters that return this.
 * The event type is always BROWSE.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.BrowseInteractionBase
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.errors.BelowMinimumValueError
import com.veltavo.android.events.payloads.errors.NegativeValueError
import com.google.gson.annotations.SerializedName

class BrowsePayload(
    private val action: ActionType,
    screenName: String,
    screenURI: String,
    contentLoadTime: Long,
    screenPaintTime: Long,
    private val referringLinkBadge: String? = null,
) : BrowseInteractionBase(screenName, screenURI) {
    /**
     * VIEW is the only constant, and Gson writes it as view.
     */
    enum class ActionType {
        @SerializedName("view")
        VIEW,
    }

    var collectionId: String? = null
    /**
     * Starts at 0 and is replaced in init by the constructor argument once that value passes the
     * negative check.
     */
    var contentLoadTime = 0L
    var contentType: String? = null
    /**
     * Defaults to false and is changed only by setPPVEvent.
     */
    private var isPPVEvent = false
    var referringElement: String? = null
    var referringLinkText: String? = null
    /**
     * Nullable, so an unknown position stays null rather than defaulting to 0.
     */
    var referringLocationPosition: Int? = null
    var referringScreenLocation: String? = null
    var referringScreenName: String? = null
    var referringScreenURI: String? = null
    var referringSearchTerm: String? = null
    var referringSiteBuilderId: String? = null
    var referringSortOrder: String? = null
    private var refresh: Boolean? = null
    var screenPaintTime = 0L
    private var screenType: String? = null
    /**
     * Private and written only by the deprecated setter, which applies no negative check.
     */
    private var skeletonShimmerTime = 0L
    var universalId: String? = null
    var contentId: String? = null
    var siteBuilderId: String? = null

    override val type: EventType
        get() = EventType.BROWSE

    // collectionId
    fun setCollectionId(collectionId: String): BrowsePayload {
        this.collectionId = collectionId
        return this
    }

    // contentLoadTime
    @Throws(BelowMinimumValueError::class)
    fun setContentLoadTime(contentLoadTime: Long): BrowsePayload {
        // Zero is accepted. Any value below zero, such as -5, throws before the field changes, so
        // the previous value is kept.
        if (contentLoadTime < 0) throw NegativeValueError("contentLoadTime")
        this.contentLoadTime = contentLoadTime
        return this
    }

    // contentType
    fun setContentType(contentType: String): BrowsePayload {
        this.contentType = contentType
        return this
    }

    // isPPVEvent
    fun setPPVEvent(newValue: Boolean): BrowsePayload {
        isPPVEvent = newValue
        return this
    }

    // referringElement
    fun setReferringElement(referringElement: String): BrowsePayload {
        this.referringElement = referringElement
        return this
    }

    // referringLinkText
    fun setReferringLinkText(referringLinkText: String): BrowsePayload {
        this.referringLinkText = referringLinkText
        return this
    }

    // referringLocationPosition
    fun setReferringLocationPosition(referringLocationPosition: Int): BrowsePayload {
        this.referringLocationPosition = referringLocationPosition
        return this
    }

    // referringScreenLocation
    fun setReferringScreenLocation(referringScreenLocation: String): BrowsePayload {
        this.referringScreenLocation = referringScreenLocation
        return this
    }

    // referringScreenName
    fun setReferringScreenName(referringScreenName: String): BrowsePayload {
        this.referringScreenName = referringScreenName
        return this
    }

    // referringScreenURI
    fun setReferringScreenURI(referringScreenURI: String): BrowsePayload {
        this.referringScreenURI = referringScreenURI
        return this
    }

    // referringSearchTerm
    fun setReferringSearchTerm(referringSearchTerm: String): BrowsePayload {
        this.referringSearchTerm = referringSearchTerm
        return this
    }

    // referringSiteBuilderId
    fun setReferringSiteBuilderId(referringSiteBuilderId: String): BrowsePayload {
        this.referringSiteBuilderId = referringSiteBuilderId
        return this
    }

    // referringSortOrder
    fun setReferringSortOrder(referringSortOrder: String): BrowsePayload {
        this.referringSortOrder = referringSortOrder
        return this
    }

    // refresh
    fun setRefresh(newValue: Boolean): BrowsePayload {
        refresh = newValue
        return this
    }

    // screenPaintTime
    @Throws(BelowMinimumValueError::class)
    fun setScreenPaintTime(screenPaintTime: Long): BrowsePayload {
        // Follows the same rule as setContentLoadTime: 0 passes, while -1 throws and leaves the
        // field unchanged.
        if (screenPaintTime < 0) throw NegativeValueError("screenPaintTime should not be below minimum value of 0")
        this.screenPaintTime = screenPaintTime
        return this
    }

    // screenType
    fun setScreenType(screenType: String): BrowsePayload {
        this.screenType = screenType
        return this
    }

    // skeletonShimmerTime
    @Deprecated("")
    fun setSkeletonShimmerTime(skeletonShimmerTime: Long): BrowsePayload {
        this.skeletonShimmerTime = skeletonShimmerTime
        return this
    }

    // universalId
    fun setUniversalId(universalId: String): BrowsePayload {
        this.universalId = universalId
        return this
    }

    /**
     * This block must stay after the property declarations, because Kotlin runs initializers and
     * init blocks in source order; if it came first, the later "= 0L" initializers would reset
     * both times. For example, passing 120 and 40 gives contentLoadTime 120 and screenPaintTime
     * 40. Passing 120 and -1 sets 120 and then throws, so no instance is returned.
     */
    init {
        this.setContentLoadTime(contentLoadTime)
        this.setScreenPaintTime(screenPaintTime)
    }
}
