/*
 * Groups one payload class per profile category under a single object. Each subclass passes its
 * own fixed CategoryType to UserProfilePayloadBase, so callers choose only the ON or OFF action.
 * ContinueWatching and MyList also require a content id and add optional content type and asset
 * level fields.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.google.gson.annotations.SerializedName

/**
 * The user profile payloads, one per category.
 */
object UserProfilePayload {
    /**
     * Fixes the category to PROFILE. Interests and Pin below follow the same pattern with their
     * own categories.
     */
    class Profile(action: UserProfilePayloadBase.ActionType) : UserProfilePayloadBase(action, UserProfilePayloadBase.CategoryType.PROFILE)

    class Interests(action: UserProfilePayloadBase.ActionType) : UserProfilePayloadBase(action, UserProfilePayloadBase.CategoryType.INTERESTS)

    class Pin(action: UserProfilePayloadBase.ActionType) : UserProfilePayloadBase(action, UserProfilePayloadBase.CategoryType.PIN)

    /** A video added to or removed from continue watching. */
    class ContinueWatching(action: UserProfilePayloadBase.ActionType, var contentId: String) :
        UserProfilePayloadBase(action, UserProfilePayloadBase.CategoryType.CONTINUE_WATCHING) {
        var contentType: String? = null
        var assetLevel: AssetLevel? = null

        enum class AssetLevel {
            @SerializedName("video")
            VIDEO,
        }
    }

    /** A show or video added to or removed from the user's list. */
    class MyList(action: UserProfilePayloadBase.ActionType, var contentId: String) : UserProfilePayloadBase(action, UserProfilePayloadBase.CategoryType.MY_LIST) {
        var contentType: String? = null
        var assetLevel: AssetLevel? = null
        var universalId: String? = null

        /**
         * ContinueWatching's AssetLevel has only VIDEO, but this one also allows SHOW. The two
         * enums are separate types and cannot be used in place of each other.
         */
        enum class AssetLevel {
            @SerializedName("show")
            SHOW,

            @SerializedName("video")
            VIDEO,
        }
    }
}
