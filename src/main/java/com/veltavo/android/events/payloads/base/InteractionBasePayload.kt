/*
 * Base for interaction payloads. It passes the screen name and URI to BrowseInteractionBase, adds
 * the location on the screen and its position, and keeps optional content and target fields. type
 * always reports INTERACTION.
 */
package com.veltavo.android.events.payloads.base

import com.google.gson.annotations.SerializedName
import com.veltavo.android.events.payloads.enums.EventType

/**
 * Base of the interaction payloads: the screen, the location on it and the action taken there.
 */
abstract class InteractionBasePayload(
    screenName: String,
    screenURI: String,
    var location: String,
    var locationPosition: Int
) : BrowseInteractionBase(screenName, screenURI) {

    /**
     * Protected and null here. A subclass sets it, as InteractionImpressionPayload does with
     * IMPRESSION in its init.
     */
    protected var action: ActionType? = null
    var contentId: String? = null
    var contentType: String? = null
    var universalId: String? = null
    var collectionId: String? = null
    var siteBuilderId: String? = null
    var targetText: String? = null
    var targetURI: String? = null

    override val type: EventType
        get() = EventType.INTERACTION

    enum class ActionType {
        @SerializedName("click")
        CLICK,

        @SerializedName("impression")
        IMPRESSION
    }

    /**
     * Written with hyphens, for example AUTO_CAROUSEL as "auto-carousel".
     */
    enum class RailType {
        @SerializedName("auto-carousel")
        AUTO_CAROUSEL,

        @SerializedName("horizontal-scroll")
        HORIZONTAL_SCROLL,

        @SerializedName("static-hero")
        STATIC_HERO
    }
}
