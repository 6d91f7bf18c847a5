/*
 * Describes the episode_added_to_my_list analytics event, holding the genres as formatted by
 * formatGenres along with the show and video ids.
 */
package com.veltavo.tve.braze

import com.veltavo.tve.extensions.formatGenres
import org.json.JSONObject

class EpisodeAddedEvent(private val showId: String?, private val videoID: String?, private val genre: List<String>?) : BrazeEvent() {
    private val eventName = "episode_added_to_my_list"
    override fun getEventName(): String = eventName

    override fun buildProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("genre_name", formatGenres(genre))
        // With org.json, putting a null value removes the key, so a null showId or videoID leaves
        // that property out of the event.
        properties.put("show_id", showId)
        properties.put("video_id", videoID)
        return properties
    }
}
