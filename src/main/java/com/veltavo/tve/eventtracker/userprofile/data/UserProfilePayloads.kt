/*
 * Builds the continue-watching and my-list payloads. Each one is constructed from the event's
 * action type and content id, after which its content id, content type and asset level are copied
 * from the event.
 */
package com.veltavo.tve.eventtracker.userprofile.data

import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileContinueWatchingEventPayload
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileMyListEventPayload

internal object UserProfilePayloads {
    fun createContinueWatchingPayload(
        eventData: UserProfileContinueWatchingEventPayload
    ): UserProfilePayloadBase {
        return UserProfilePayload.ContinueWatching(eventData.actionType, eventData.contentId)
            .apply {
                // The content id goes in through the constructor and is then assigned again here
                // from the same event field.
                contentId = eventData.contentId
                contentType = eventData.contentType
                assetLevel = eventData.assetLevel
            }
    }

    fun createMyListPayload(
        eventData: UserProfileMyListEventPayload
    ): UserProfilePayloadBase {
        return UserProfilePayload.MyList(eventData.actionType, eventData.contentId)
            .apply {
                contentId = eventData.contentId
                contentType = eventData.contentType
                assetLevel = eventData.assetLevel
                // universalId is copied only when the event has one, so a null leaves the
                // payload's own value in place. Continue-watching payloads never set it.
                eventData.universalId?.let { universalId = it }
            }
    }
}
