/*
 * Describes the authentication_forced_logout analytics event, whose properties are the platform
 * name and the given mvpd string; create simply calls the constructor.
 */
package com.veltavo.tve.braze

import org.json.JSONObject

class AuthenticationForcedLogoutEvent(private val mvpd: String) : BrazeEvent() {

    private val eventName = "authentication_forced_logout"

    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        // appName is the lowercased device type that BrazeEvent computes once, when the event is
        // built.
        properties.put("platform", appName)
        properties.put("mvpd", mvpd)
        return properties
    }

    companion object {
        fun create(mvpd: String): AuthenticationForcedLogoutEvent {
            return AuthenticationForcedLogoutEvent(mvpd)
        }
    }
}
