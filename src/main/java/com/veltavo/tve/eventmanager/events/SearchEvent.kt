package com.veltavo.tve.eventmanager.events

import com.veltavo.tve.braze.SearchUsedEvent

/**
 * A search the user ran. Braze gets the search-used event, which carries no properties, so the
 * query stays with the app.
 */
data class SearchEvent(val searchQuery: String) : UserEvent(), BrazeConvertible {
    override fun toBrazeEvent(): SearchUsedEvent = SearchUsedEvent()
}
