/*
 * Implements UserProfilePayloadBuilder by passing the work straight to a UserProfileMapper
 * supplied at construction, so the payload's contents depend entirely on that mapper.
 */
package com.veltavo.tve.eventtracker.userprofile.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.userprofile.data.UserProfileMapper
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEvent

class UserProfilePayloadBuilderImpl(private val userProfilePayloadProvider: UserProfileMapper) :
    UserProfilePayloadBuilder {
    override fun buildPayload(
        payload: UserProfileEvent,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload {
        // No extra fields are set here; the mapper's result is returned unchanged.
        return userProfilePayloadProvider.buildPayload(payload, screenInfoModel)
    }
}
