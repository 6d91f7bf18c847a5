package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.tve.braze.BrazeVideoPlayEvent

/**
 * A trackable video of the user's list started playing; Braze gets the my-list play event, which
 * carries no login state.
 */
data class CollectionItemViewEvent(val collectionItem: ContentItem) : UserEvent(), BrazeConvertible {
    override fun toBrazeEvent(): BrazeVideoPlayEvent.MyListEvent =
        BrazeVideoPlayEvent.MyListEvent.create(collectionItem)
}
