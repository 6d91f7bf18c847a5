/*
 * Reports a browse event for an item clicked on the splash screen. trackSplashClick picks an id, a
 * route, a parent id and a content type label according to the item's runtime class, then sends
 * them to the event tracker with "SPLASH" as the referring screen name.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.Video2
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.presentation.utils.getTextOrEmpty

class SplashEventTracker(private val eventManager: EventTracker) {

    fun trackSplashClick(item: Any) {
        // These are declared without values, so every when branch must assign all four; branches
        // are checked in order, so an item matching several types takes the first match, and only
        // ShowModel supplies a parent id.
        val id: String?
        val route: Route?
        val parentId: String?
        val type: String?

        when (item) {
            is ShowModel -> {
                id = item.id
                route = item.route
                parentId = item.parentId
                type = "show"
            }
            is Video2 -> {
                id = item.id
                route = item.route
                parentId = null
                type = "video"
            }
            is ContentEntry -> {
                id = item.id
                route = item.route
                parentId = null
                type = "channel"
            }
            else -> {
                // Unrecognised items still produce an event, with null id, collection id and
                // content type.
                id = null
                route = null
                parentId = null
                type = null
            }
        }

        // The key is whatever getTextOrEmpty returns for the route, minus a single leading slash;
        // for example, "/shows/abc" becomes "shows/abc".
        eventManager.trackBrowseEvent(
            BrowseEventInfo(
                contentId = id,
                collectionId = parentId,
                contentType = type,
                referringScreenName = "SPLASH",
                key = getTextOrEmpty(route).removePrefix("/")
            )
        )
    }

}
