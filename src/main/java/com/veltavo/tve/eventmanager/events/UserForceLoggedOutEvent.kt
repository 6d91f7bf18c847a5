/*
 * Reports a logout forced for the given mvpd. It produces a Braze forced-logout event plus
 * attribute changes built from Availability.Available and the mvpd.
 */
package com.veltavo.tve.eventmanager.events

import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.braze.AttributeChange
import com.veltavo.tve.braze.AuthenticationForcedLogoutEvent
import com.veltavo.tve.braze.UserAttributeChange

data class UserForceLoggedOutEvent(
    val mvpd: String
) : BaseEvent(), BrazeConvertible, BrazeEventsProvider {

    override fun toBrazeEvent(): AuthenticationForcedLogoutEvent {
        return AuthenticationForcedLogoutEvent.create(mvpd)
    }

    override fun brazeEvents(): List<AttributeChange> {
        return UserAttributeChange.createAttributes(Availability.Available, mvpd)
    }
}
