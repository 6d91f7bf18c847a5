/*
 * Describes a continue-watching action on one content item; categoryType defaults to
 * CONTINUE_WATCHING and immediately to false, so callers supply action, content and asset level.
 */
package com.veltavo.tve.eventtracker.userprofile.model

import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase

internal data class UserProfileContinueWatchingEventPayload(
    val actionType: UserProfilePayloadBase.ActionType,
    val contentId: String,
    val contentType: String,
    val assetLevel: UserProfilePayload.ContinueWatching.AssetLevel,
    val categoryType: UserProfilePayloadBase.CategoryType = UserProfilePayloadBase.CategoryType.CONTINUE_WATCHING,
    override val immediately: Boolean = false,
) : UserProfileEvent() {
    /**
     * Accessor for the immediately flag.
     */
    fun isImmediately() = immediately
}
