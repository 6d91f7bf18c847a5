/*
 * Sends a browse event when a tab page finishes loading, but only if the tab's routeId matches the
 * current screen URI held by EventTracker. The recorded screen name comes from the current screen
 * info, and the load time from the event's loadingTime entry. Other event types and loads for
 * other routes are dropped.
 */
package com.veltavo.tve.eventmanager.analytictrackers

import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.analytics.EventContextData
import com.veltavo.luna.analytics.EventListener
import com.veltavo.luna.analytics.TabPageLoad
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import java.util.Locale

class TabbedPageBrowseEventTracker(private val eventManager: EventTracker) : EventListener {

    override fun onEvent(event: BaseEvent, eventContextData: EventContextData?) {
        handleRouteEvent(event)
    }

    private fun handleRouteEvent(event: BaseEvent) {
        when (event) {
            is TabPageLoad -> {
                // A missing routeId stays null, which never equals the non-null current URI, so
                // the load is skipped.
                val routeId = (event.value as HashMap<String, String>)["routeId"]
                if (isCurrentRoute(routeId)) {
                    val collectionId = eventManager.getScreenInfo().screenName
                    eventManager.trackBrowseEvent(
                        BrowseEventModel(
                            screenName = collectionId,
                            contentLoadTime = getLoadingTime(event),
                            screenPaintTime = 1
                        )
                    )
                }
            }
        }
    }

    private fun getLoadingTime(event: BaseEvent): Long {
        // A missing loadingTime gives 0, while a non-numeric value makes toLong throw.
        return (event.value as HashMap<String, String>)["loadingTime"]?.toLong() ?: 0L
    }

    private fun isCurrentRoute(routeId: String?): Boolean {
        // Both sides are lowercased with the default locale, so "Shows/Drama" and "shows/drama"
        // match.
        val currentRoute = eventManager.getScreenInfo().screenUri.lowercase(Locale.getDefault())
        val targetRoute = routeId?.lowercase(Locale.getDefault())

        return currentRoute == targetRoute
    }

    companion object {
        const val DEFAULT_MASK = 8
    }
}
