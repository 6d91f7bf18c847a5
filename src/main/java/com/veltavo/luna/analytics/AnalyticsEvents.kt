/*
 * Builds the typed analytics events from call-site values, turning each argument into a string
 * entry of the event's map, so every event reaches listeners as a tag plus flat string parameters.
 * The factories keep no state and may be called in any order.
 */
package com.veltavo.luna.analytics

class AnalyticsEvents {
    companion object Factory{
        fun pageLoad(pageUid: String, routeId: String, loadingTime: Long): PageLoad {
            val params = mutableMapOf<String, String>().apply {
                put("pageUniqueID", pageUid)
                put("routeId", routeId)
                // The Long is stored as its decimal text, so 1500 becomes "1500".
                put("loadingTime", loadingTime.toString())
            }
            return PageLoad(params)
        }
        fun menuItemClicked(
            name: String,
            title: String,
            alias: String,
            navBarType: String,
            destinationPageUrl: String
        ): MenuItemClicked {
            val props = mutableMapOf<String, String>().apply {
                put("name", name)
                put("title", title)
                put("alias", alias)
                put("navBarType", navBarType)
                put("destinationPageUrl", destinationPageUrl)
            }
            return MenuItemClicked(props)
        }
        fun tabPageLoad(route: String, loadingTime: Long): TabPageLoad {
            return TabPageLoad(
                mapOf(
                    "routeId" to route,
                    "loadingTime" to "$loadingTime"
                )
            )
        }
        fun collectionFilterLoad(
            selectedLinkItem: Map<String, String>,
            loadingTime: Long
        ): CollectionFilterLoad {
            // Copies into a new map, so the caller's filter map is left unmodified.
            val filtersWithMetrics = mutableMapOf<String, String>().apply {
                putAll(selectedLinkItem)
                // This entry is put after the copy, so it replaces any caller "loadingTime" entry:
                // {"loadingTime":"9"} with 120 ends as "120".
                put("loadingTime", "$loadingTime")
            }
            return CollectionFilterLoad(filtersWithMetrics)
        }
        fun pageRefresh(route: String, loadingTime: Long): PageRefresh {
            val refreshParams = mapOf(
                "routeId" to route,
                "loadingTime" to "$loadingTime"
            )
            return PageRefresh(refreshParams)
        }
        /**
         * Carries no parameters, so only the event tag identifies the error.
         */
        fun pageLoadError(): PageLoadError{
            return PageLoadError(value = mutableMapOf())
        }
    }
}
