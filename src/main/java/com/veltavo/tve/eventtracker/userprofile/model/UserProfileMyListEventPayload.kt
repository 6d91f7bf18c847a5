/*
 * Describes a My List action on one content item, using the MyList asset level; categoryType
 * defaults to MY_LIST and immediately to false.
 */
package com.veltavo.tve.eventtracker.userprofile.model

import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase

internal data class UserProfileMyListEventPayload(
    val actionType: UserProfilePayloadBase.ActionType,
    val contentId: String,
    val universalId: String?,
    val contentType: String,
    val assetLevel: UserProfilePayload.MyList.AssetLevel,
    val categoryType: UserProfilePayloadBase.CategoryType = UserProfilePayloadBase.CategoryType.MY_LIST,
    override val immediately: Boolean = false,
) : UserProfileEvent() {
    fun isImmediately() = immediately
}
