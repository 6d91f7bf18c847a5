/*
 * Declares the contract that turns a user profile event and the current screen information into a
 * DiscoveryPayload.
 */
package com.veltavo.tve.eventtracker.userprofile.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEvent

interface UserProfileMapper {
    fun buildPayload(eventData: UserProfileEvent, screenInfo: ScreenInfoModel): DiscoveryPayload
}
