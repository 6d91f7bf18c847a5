/*
 * Describes the authentication_logged_in analytics event, whose properties are the platform name
 * and the given mvpd string; create simply calls the constructor.
 */
package com.veltavo.tve.braze

import org.json.JSONObject

class AuthenticationLoggedInEvent(private val mvpd: String) : BrazeEvent() {

    private val eventName = "authentication_logged_in"

    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("platform", appName)
        properties.put("mvpd", mvpd)
        return properties
    }

    companion object {
        fun create(mvpd: String): AuthenticationLoggedInEvent {
            return AuthenticationLoggedInEvent(mvpd)
        }
    }
}
