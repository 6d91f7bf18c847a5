/*
 * Turns a page-load event and its request into a browse record sent through EventTracker. The
 * request URL is reduced to a known section name, and the event's loadingTime becomes the content
 * load time. normalizeRoute is open, so subclasses can change the mapping.
 */
package com.veltavo.tve.eventmanager.analytictrackers

import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.ui.components.utils.BrowseSource

open class BrowseEventTracker(private val eventManager: EventTracker) {

    open fun trackBrowse(event: BaseEvent, eventContextData: PageLoadRequest) {
        // normalizeRoute already strips one leading slash. This second removePrefix only matters
        // for a route kept unchanged in its else branch, for example "//foo" becomes "/foo" and
        // then "foo".
        val screenName = normalizeRoute(eventContextData).removePrefix("/")
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                screenName = screenName,
                contentLoadTime = getLoadingTime(event),
                screenPaintTime = 1,
            )
        )
    }

    private fun getLoadingTime(event: BaseEvent):Long {
        // A missing loadingTime gives 0, while a value that isn't a number makes toLong throw.
        return (event.value as HashMap<String, String>)["loadingTime"]?.toLong() ?: 0L
    }

    /**
     * Matches by prefix, and checks run in order so the first match wins. For example, a route
     * beginning with the HOME value collapses to just that value. Both "on-now" and the LIVE value
     * map to WATCHLIVE, and any other route is returned as is.
     */
    open fun normalizeRoute(eventContextData: PageLoadRequest): String {
        return eventContextData.url.removePrefix("/").let { route ->
            when {
                route.startsWith(BrowseSource.HOME.value) -> BrowseSource.HOME.value
                route.startsWith(BrowseSource.SHOWS.value) -> BrowseSource.SHOWS.value
                route.startsWith(BrowseSource.SEARCH.value) -> BrowseSource.SEARCH.value
                route.startsWith(BrowseSource.ACCOUNT.value) -> BrowseSource.ACCOUNT.value
                route.startsWith("on-now") ||
                        route.startsWith(BrowseSource.LIVE.value) -> BrowseSource.WATCHLIVE.value

                else -> route
            }
        }
    }

    companion object {
        const val DEFAULT_MASK = 8
    }
}
