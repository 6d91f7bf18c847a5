/*
 * Describes one search event. The constructor fields are private vars, changed only through the
 * chaining setters, and each setter assigns one field and returns this. responseCode and
 * resultsList are not in the constructor: responseCode starts at 0 and resultsList at null until
 * they are set. No getters are defined, and type always reports SEARCH.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A search: the term, how it was entered, how many results came back, the page and sort order,
 * the response code and the results shown.
 */
class SearchPayload(
    private var action: ActionType,
    private var searchMethod: SearchMethodType,
    private var searchTerm: String,
    private var resultsCount: Int,
    private var resultsPageNum: Int,
    private var sortOrder: String,
    private var screenName: String,
    private var screenURI: String,
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("search")
        SEARCH,
    }

    enum class SearchMethodType {
        @SerializedName("manual")
        MANUAL,
    }

    /** One result shown: its content type and name, whether it may be played, its network. */
    class SearchResult(val contentType: String, val name: String) : Serializable {
        /**
         * Only contentType and name are required. The other fields start null, and hidden starts
         * false.
         */
        var access: String? = null
        var hidden: Boolean = false
        var network: String? = null
        var universalId: String? = null
    }

    /**
     * Stays 0 until setResponseCode is called, so an unset code looks the same as a code of 0.
     */
    private var responseCode: Int = 0
    private var resultsList: List<SearchResult>? = null

    /**
     * apply runs the assignment on this and returns this, so calls chain, for example
     * setResponseCode(200).setResultsList(list).
     */
    fun setAction(action: ActionType): SearchPayload = apply { this.action = action }

    fun setSearchMethod(searchMethod: SearchMethodType): SearchPayload = apply { this.searchMethod = searchMethod }

    fun setSearchTerm(searchTerm: String): SearchPayload = apply { this.searchTerm = searchTerm }

    fun setResultsCount(resultsCount: Int): SearchPayload = apply { this.resultsCount = resultsCount }

    fun setResultsPageNum(resultsPageNum: Int): SearchPayload = apply { this.resultsPageNum = resultsPageNum }

    fun setSortOrder(sortOrder: String): SearchPayload = apply { this.sortOrder = sortOrder }

    fun setResponseCode(responseCode: Int): SearchPayload = apply { this.responseCode = responseCode }

    /**
     * Stores the list it is given, not a copy, so later changes to that list show here.
     */
    fun setResultsList(resultsList: List<SearchResult>): SearchPayload = apply { this.resultsList = resultsList }

    fun setScreenName(screenName: String): SearchPayload = apply { this.screenName = screenName }

    fun setScreenURI(screenURI: String): SearchPayload = apply { this.screenURI = screenURI }

    override val type: EventType
        get() = EventType.SEARCH
}
