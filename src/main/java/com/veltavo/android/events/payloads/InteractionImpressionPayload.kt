package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType

/**
 * An item shown on screen: which content, where on the screen and in which rail, and whether it
 * can be played.
 */
class InteractionImpressionPayload(
    screenName: String,
    screenURI: String,
    location: String,
    locationPosition: Int,
) : InteractionBasePayload(screenName, screenURI, location, locationPosition) {
    var network: String? = null
    var access: AccessType? = null
    var isPersonalized: Boolean = false
    var linkBadge: String? = null
    private var railType: RailType? = null

    fun setRailType(railType: RailType): InteractionImpressionPayload {
        this.railType = railType
        return this
    }

    init {
        action = ActionType.IMPRESSION
    }
}
