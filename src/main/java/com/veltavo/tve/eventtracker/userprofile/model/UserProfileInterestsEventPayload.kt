/*
 * Interests event with the same fields as the generic event, but a separate subtype, so code
 * matching on the sealed root can handle it apart.
 */
package com.veltavo.tve.eventtracker.userprofile.model

import com.veltavo.android.events.payloads.base.UserProfilePayloadBase

internal data class UserProfileInterestsEventPayload(
    val actionType: UserProfilePayloadBase.ActionType,
    val categoryType: UserProfilePayloadBase.CategoryType,
    override val immediately: Boolean = false,
) : UserProfileEvent() {
    fun isImmediately() = immediately
}
