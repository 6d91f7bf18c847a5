package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType

/**
 * Tracks a click interaction within the app.
 */
class InteractionClickPayload(
    screenName: String,
    screenURI: String,
    location: String,
    locationPosition: Int
) :
    InteractionBasePayload(screenName, screenURI, location, locationPosition) {
    /**
     * Optional fields stay null until set, except isPPVEvent, which defaults to false.
     */
    var element: String? = null
    private var holdClick: Boolean? = null
    private var isPPVEvent = false
    var linkBadge: String? = null
    var searchTerm: String? = null
    var templateId: String? = null

    /**
     * element on which the click happened.
     */
    fun setElement(element: String): InteractionClickPayload {
        this.element = element
        return this
    }

    /**
     * holdClick true for a long click.
     */
    fun setHoldClick(holdClick: Boolean): InteractionClickPayload {
        this.holdClick = holdClick
        return this
    }

    /**
     * linkBadge badge on the clicked link, if present
     */
    fun setLinkBadge(linkBadge: String): InteractionClickPayload {
        this.linkBadge = linkBadge
        return this
    }

    /**
     * isPPVEvent is a PPV event or not
     */
    fun setPPVEvent(newValue: Boolean): InteractionClickPayload {
        isPPVEvent = newValue
        return this
    }

    /**
     * searchTerm search term used to find content
     */
    fun setSearchTerm(searchTerm: String): InteractionClickPayload {
        this.searchTerm = searchTerm
        return this
    }

    /**
     * templateId template id
     */
    fun setTemplateId(templateId: String): InteractionClickPayload {
        this.templateId = templateId
        return this
    }

    /**
     * Forces the action to CLICK for every instance after the base class is initialized, whatever
     * the base default is.
     */
    init {
        action = ActionType.CLICK
    }

    var access: AccessType? = null
    var railType: RailType? = null
    var personalized: Boolean = false
    private var sortOrder: String? = null

    fun setSortOrder(sortOrder: String): InteractionClickPayload {
        this.sortOrder = sortOrder
        return this
    }
}
