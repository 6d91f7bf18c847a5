/*
 * Maps a user profile event to a payload and stamps the current screen name and URI onto it. A
 * replaceable function, by default the companion's createPayloadBase, picks the payload class from
 * the event's type, and buildPayload then sets the screen fields on the returned object.
 */
package com.veltavo.tve.eventtracker.userprofile.data

import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileContinueWatchingEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEvent
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileInterestsEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileMyListEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfilePinEventPayload

/**
 * payloadProvider is a public var, so it can be swapped after construction and later calls use the
 * new function.
 */
class UserProfileMapperImpl(
    var payloadProvider: (UserProfileEvent) -> UserProfilePayloadBase = ::createPayloadBase
) : UserProfileMapper {

    override fun buildPayload(eventData: UserProfileEvent, screenInfoModel: ScreenInfoModel): DiscoveryPayload {
        // apply changes the provided object itself, so a provider that returns a shared instance
        // has its screen fields overwritten on each call.
        return payloadProvider(eventData).apply {
            screenName = screenInfoModel.screenName
            screenURI = screenInfoModel.screenUri
        }
    }

    private companion object {
        fun createPayloadBase(eventData: UserProfileEvent): UserProfilePayloadBase {
            // With no else branch, this when compiles only because these five checks cover every
            // UserProfileEvent type, so a new event type needs a branch here.
            return when (eventData) {
                is UserProfileMyListEventPayload -> UserProfilePayloads.createMyListPayload(eventData)
                is UserProfileContinueWatchingEventPayload -> UserProfilePayloads.createContinueWatchingPayload(eventData)
                is UserProfileEventPayload -> UserProfilePayload.Profile(eventData.actionType)
                is UserProfileInterestsEventPayload -> UserProfilePayload.Interests(eventData.actionType)
                is UserProfilePinEventPayload -> UserProfilePayload.Pin(eventData.actionType)
            }
        }
    }
}
