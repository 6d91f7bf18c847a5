/*
 * Holds the data for one impression event, with defaults so callers set only what they know.
 * immediately is passed to trackEvent to control how the event is sent.
 */
package com.veltavo.tve.eventtracker.impression.model

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.tve.eventtracker.common.model.EventData

data class ImpressionEventPayload(
    val contentId: String? = "",
    val locationPosition: Int? = 0,
    val locationContainer: String = "",
    val targetText: String? = "",
    val targetScreen: String = "collection",
    val railType: InteractionBasePayload.RailType? = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
    val universalId: String? = null,
    val collectionId: String? = null,
    val contentType: String? = null,
    val accessType: AccessType? = null,
    val internalName: String? = "",
    val network: String? = null,
    val isPersonalized: Boolean = false,
    val parentCollectionId: String? = "",
    val isFromNetworkHub: Boolean = false,
    val linkBadge: String? = null,
    override val immediately: Boolean = false
) : EventData {
    /**
     * Joins the three parts with pipes and no escaping. For example, screen Home, container rail
     * and a null internalName give "Home|rail|null".
     */
    fun getLocationKey(screenName: String): String {
        return "$screenName|$locationContainer|$internalName"
    }
}
