/*
 * Marks a video as finished by the user, keeping its content item and login availability for the
 * Braze episode-complete event built by its create factory.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.braze.BrazeVideoPlayEvent

data class UserCompletedVideoEvent(
    val collectionItem: ContentItem,
    val userLoginState: Availability
) : UserEvent(), BrazeConvertible {
    override fun toBrazeEvent(): BrazeVideoPlayEvent.EpisodeCompleteEvent =
        BrazeVideoPlayEvent.EpisodeCompleteEvent.create(userLoginState, collectionItem)
}
