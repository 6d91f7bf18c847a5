/*
 * Event raised when an ad begins, keeping the content item and login state; its Braze form is
 * built from the login state only.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.braze.AdBreakEvent
import com.veltavo.tve.braze.BrazeEvent

data class AdStarted(val collectionItem: ContentItem, val userLoginState: Availability) :
    UserEvent(), BrazeConvertible {
    override fun toBrazeEvent(): BrazeEvent {
        return AdBreakEvent.AdBreakStartsEvent(userLoginState)
    }
}
