/*
 * Declares the contract for turning a UserProfileEvent and the current screen information into a
 * DiscoveryPayload ready for tracking.
 */
package com.veltavo.tve.eventtracker.userprofile.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEvent

interface UserProfilePayloadBuilder{
    fun buildPayload(payload: UserProfileEvent, screenInfoModel: ScreenInfoModel): DiscoveryPayload
}
