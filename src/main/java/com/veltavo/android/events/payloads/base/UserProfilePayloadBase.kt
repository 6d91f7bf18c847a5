/*
 * Base for profile change payloads. Each one carries an ON or OFF action and a category, both
 * mutable, plus an optional screen name and URI. type always reports USER_PROFILE.
 */
package com.veltavo.android.events.payloads.base

import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * A change the user made to their profile: a setting of a category turned on or off.
 */
abstract class UserProfilePayloadBase(
    var action: ActionType,
    var category: CategoryType,
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("on")
        ON,

        @SerializedName("off")
        OFF,
    }

    /**
     * Each category has a matching subclass in UserProfilePayload that fixes it at construction.
     */
    enum class CategoryType {
        @SerializedName("profile")
        PROFILE,

        @SerializedName("interests")
        INTERESTS,

        @SerializedName("pin")
        PIN,

        @SerializedName("continueWatching")
        CONTINUE_WATCHING,

        @SerializedName("myList")
        MY_LIST,
    }

    var screenName: String? = null
    var screenURI: String? = null

    override val type: EventType
        get() = EventType.USER_PROFILE
}
