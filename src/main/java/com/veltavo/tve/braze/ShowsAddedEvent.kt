/*
 * Describes the shows_added_to_my_list analytics event, holding the genres formatted by
 * formatGenres and the show id.
 */
package com.veltavo.tve.braze

import com.veltavo.tve.extensions.formatGenres
import org.json.JSONObject

class ShowsAddedEvent(private val showId: String?, private val genre: List<String>?): BrazeEvent() {

    private val eventName = "shows_added_to_my_list"

    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("genre_name", formatGenres(genre))
        // A null showId removes the show_id key rather than storing null.
        properties.put("show_id", showId)
        return properties
    }
}
