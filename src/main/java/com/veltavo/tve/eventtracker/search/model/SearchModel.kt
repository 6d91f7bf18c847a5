/*
 * Holds the input for one search event. Only the search term is required. The other fields default
 * to zero counts and response code, sort order "default", the SEARCH action, no result list and
 * non-immediate tracking.
 */
package com.veltavo.tve.eventtracker.search.model

import com.veltavo.android.events.payloads.SearchPayload
import com.veltavo.tve.eventtracker.common.model.EventData

class SearchModel(
    val searchTerm: String,
    val resultsCount: Int = 0,
    val resultsPageNum: Int = 0,
    val sortOrder: String = "default",
    val responseCode: Int = 0,
    val actionType: SearchPayload.ActionType = SearchPayload.ActionType.SEARCH,
    val searchResults: ArrayList<SearchPayload.SearchResult>? = null,
    override val immediately: Boolean = false
) : EventData {
    companion object
}
