/*
 * Describes the shows_visit analytics event, whose only property is the visited show id under
 * show_id.
 */
package com.veltavo.tve.braze

import org.json.JSONObject

class ShowsVisitEvent(private val showID: String) : BrazeEvent() {
    private val eventName = "shows_visit"
    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("show_id", showID)
        return properties
    }
}
