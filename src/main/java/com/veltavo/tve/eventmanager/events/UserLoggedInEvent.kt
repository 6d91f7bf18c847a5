/*
 * Reports a login through the given mvpd. It produces a Braze logged-in event plus attribute
 * changes built from Availability.Unavailable and the mvpd.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.braze.AttributeChange
import com.veltavo.tve.braze.AuthenticationLoggedInEvent
import com.veltavo.tve.braze.UserAttributeChange

data class UserLoggedInEvent(
    val mvpd: String
) : BaseEvent(), BrazeConvertible, BrazeEventsProvider {

    override fun toBrazeEvent(): AuthenticationLoggedInEvent {
        return AuthenticationLoggedInEvent.create(mvpd)
    }

    override fun brazeEvents(): List<AttributeChange> {
        return UserAttributeChange.createAttributes(Availability.Unavailable, mvpd)
    }
}
