/*
 * Listens for analytics events and forwards page browses to trackBrowse. A PageLoad carrying a
 * PageLoadRequest is tracked unless its route is /live-now. A PageRefresh is tracked under its
 * routeId unless it counts as a search navigation. Other event types, and a PageLoad with any
 * other context data, are ignored.
 */
package com.veltavo.tve.presentation.providers

import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.analytics.EventContextData
import com.veltavo.luna.analytics.EventListener
import com.veltavo.luna.analytics.PageLoad
import com.veltavo.luna.analytics.PageRefresh
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.eventmanager.analytictrackers.BrowseEventTracker
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType

internal class NavigationAnalyticsTracker(
    private val eventManager: EventTracker
) : BrowseEventTracker(eventManager), EventListener {

    override fun onEvent(event: BaseEvent, contextData: EventContextData?) {
        dispatchEvent(event, contextData)
    }

    /**
     * A route counts as search navigation only when its id contains the search browse source value
     * and the current screen's referring element is not the back button. A return to search via
     * back is therefore still tracked.
     */
    private fun isSearchNavigation(routeId: String): Boolean {
        return eventManager.getScreenInfo().referringElement != ElementType.BACKBUTTON.value && routeId.contains(BrowseSource.SEARCH.value)
    }

    private fun dispatchEvent(event: BaseEvent, contextData: EventContextData?) {
        when (event) {
            is PageLoad -> trackTemplateEvent(event, contextData)
            is PageRefresh -> trackRouteChange(event)
        }
    }

    private fun trackRouteChange(pageRefresh: PageRefresh) {
        // A missing value map or a missing routeId key falls back to an empty route id. That id
        // also becomes the page name of the synthesized PageLoadRequest.
        val routeId = pageRefresh.value?.get("routeId") ?: ""
        if (!isSearchNavigation(routeId)) {
            trackBrowse(pageRefresh, PageLoadRequest(pageName = routeId))
        }
    }

    private fun trackTemplateEvent(event: BaseEvent, contextData: EventContextData?) {
        when (contextData) {
            is PageLoadRequest -> {
                if (contextData.getPageRoute() != "/live-now") {
                    trackBrowse(event, contextData)
                }
            }
        }
    }
}
