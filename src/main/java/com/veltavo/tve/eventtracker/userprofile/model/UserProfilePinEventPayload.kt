/*
 * Pin event holding an action, a category and the immediate flag, kept as its own subtype of the
 * sealed root.
 */
package com.veltavo.tve.eventtracker.userprofile.model

import com.veltavo.android.events.payloads.base.UserProfilePayloadBase

internal data class UserProfilePinEventPayload(
    val actionType: UserProfilePayloadBase.ActionType,
    val categoryType: UserProfilePayloadBase.CategoryType,
    override val immediately: Boolean = false,
) : UserProfileEvent() {
    fun isImmediately() = immediately
}
