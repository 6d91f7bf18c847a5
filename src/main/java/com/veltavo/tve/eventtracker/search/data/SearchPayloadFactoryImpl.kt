/*
 * Builds search tracking payloads. Each call takes a SearchPayload from payloadProvider and casts
 * the EventData to SearchModel. It then copies the search fields, sets the search method to
 * manual, and adds the screen name and URI. By default the provider builds a new payload from
 * fixed starting values for the setters to overwrite.
 */
package com.veltavo.tve.eventtracker.search.data

import com.veltavo.android.events.payloads.SearchPayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.search.model.SearchModel

class SearchPayloadFactoryImpl(
    private val payloadProvider: () -> SearchPayload = { createDefaultSearchPayload() },
) : SearchPayloadFactory {

    override fun createPayload(
        eventData: EventData,
        screenInfoModel: ScreenInfoModel,
    ): DiscoveryPayload {
        val payload = payloadProvider()
        // The cast throws ClassCastException unless eventData is a SearchModel, so only search
        // events may be passed here.
        val data = eventData as SearchModel
        payload.setAction(data.actionType)
        payload.setSearchTerm(data.searchTerm)
        payload.setResultsCount(data.resultsCount)
        payload.setResultsPageNum(data.resultsPageNum)
        payload.setSortOrder(data.sortOrder)
        payload.setResponseCode(data.responseCode)
        // The results list is set only when it is non-null. Otherwise the payload keeps the list
        // it was built with.
        data.searchResults?.let { payload.setResultsList(it) }

        // The method is set to MANUAL on every call.
        payload.setSearchMethod(SearchPayload.SearchMethodType.MANUAL)
        payload.setScreenName(screenInfoModel.screenName)
        payload.setScreenURI(screenInfoModel.screenUri)
        return payload
    }

    companion object {
        internal fun createDefaultSearchPayload(): SearchPayload {
            return SearchPayload(
                SearchPayload.ActionType.SEARCH,
                SearchPayload.SearchMethodType.MANUAL,
                "",
                0,
                0,
                "default",
                "",
                "",
            )
        }
    }
}
