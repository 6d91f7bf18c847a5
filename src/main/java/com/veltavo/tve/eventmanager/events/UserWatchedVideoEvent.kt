/*
 * Represents a user starting a video. It picks the Braze play-event subtype from the video's item
 * type, and it emits view-count attribute actions that depend only on the login state.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ItemType
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.braze.AttributeChange
import com.veltavo.tve.braze.BrazeEvent
import com.veltavo.tve.braze.BrazeVideoPlayEvent
import com.veltavo.tve.braze.ViewCountAction

data class UserWatchedVideoEvent(
    val collectionItem: ContentItem,
    val userLoginState: Availability
) : UserEvent(), BrazeConvertible, BrazeEventsProvider {

    override fun toBrazeEvent(): BrazeEvent {
        // A null video or itemTypeName makes the subject null and falls to else. LIVE and LISTING
        // share the live event, CLIP gets the clip event, and every other value gets the plain
        // play event.
        return when (collectionItem.video?.itemTypeName?.let { ItemType.fromValue(it) }) {
            ItemType.LIVE,
            ItemType.LISTING -> BrazeVideoPlayEvent.LiveEvent.create(userLoginState, collectionItem)
            ItemType.CLIP -> BrazeVideoPlayEvent.VideoPlayClipEvent.create(userLoginState, collectionItem)

            else -> BrazeVideoPlayEvent.PlayEvent.create(userLoginState, collectionItem)
        }
    }

    override fun brazeEvents(): List<AttributeChange> =
        ViewCountAction.actionsFor(userLoginState)
}
