/*
 * Describes the visit_genre analytics event, whose only property is the genre name under the genre
 * key.
 */
package com.veltavo.tve.braze

import org.json.JSONObject

class VisitGenreEvent(private val genreName : String) : BrazeEvent() {

    private val eventName = "visit_genre"

    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("genre", genreName)
        return properties
    }
}
