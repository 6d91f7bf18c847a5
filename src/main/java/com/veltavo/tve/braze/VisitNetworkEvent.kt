/*
 * Describes the visit_network analytics event, pairing the viewer's auth state label with the
 * visited network.
 */
package com.veltavo.tve.braze

import com.veltavo.luna.domain.models.Availability
import org.json.JSONObject

class VisitNetworkEvent(private val networkName : String, private val userAuthState: Availability) : BrazeEvent() {
    private val eventName = "visit_network"
    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("user_auth_state", userAuthState.getUserStateLabel())
        // The network name is stored under the network_id key.
        properties.put("network_id", networkName)
        return properties
    }
}
