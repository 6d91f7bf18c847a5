/*
 * Groups ad-break analytics events under one sealed type; its only event, adbreak_starts, reports
 * the viewer's auth state.
 */
package com.veltavo.tve.braze

import com.veltavo.luna.domain.models.Availability
import org.json.JSONObject

sealed class AdBreakEvent : BrazeEvent() {
    class AdBreakStartsEvent(private val userAuthState: Availability) : AdBreakEvent() {
        private val eventName = "adbreak_starts"
        override fun getEventName(): String = eventName
        override fun buildProperties(): JSONObject {
            val properties = JSONObject()
            // The label comes from the BrazeEvent helper: an available Availability gives
            // anonymous, anything else gives loggedIn.
            properties.put("user_auth_state", userAuthState.getUserStateLabel())
            return properties
        }
    }
}
