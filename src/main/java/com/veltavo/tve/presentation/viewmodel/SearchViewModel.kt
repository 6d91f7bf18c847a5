/*
 * Drives the search screen. loadLandingPage fetches the landing and results URLs and must complete
 * before any query is mapped, because pageRequest reuses those two lateinit requests. Each query
 * typed through onQueryChanged goes into searchText. pageRequest turns an empty query into the
 * landing request and any other query into the results request, writing the query into its params.
 * Load states come back through handlePageLoadState and handleLoadedState, which toggle loading,
 * results visibility and the text flags, while updateComponents stores the loaded components and
 * reports search analytics.
 */
package com.veltavo.tve.presentation.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.common.mapLiveData
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.presentation.models.ListState
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.domain.usecases.SearchLinksUseCase
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.eventmanager.screeneventtriggers.ErrorEventReporter
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.search.model.SearchModel
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.utils.SearchResultMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SearchViewModel(
    private val searchTargetLinkUseCase: SearchLinksUseCase,
    val eventManager: EventTracker,
    val searchPageEventTriggers: ErrorEventReporter,
    private val tveAppAnalytics: TrackerRegistry
) : ViewModel() {
    
    val searchText = SingleLiveEvent<String>()
    private val disposables = CompositeDisposable()
    val landingEvent = SingleLiveEvent<Unit>()
    val searchQuery = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val errorEvent = SingleLiveEvent<Unit>()

    /**
     * The two requests are changed in place and returned, so consecutive emissions hand out the
     * same PageLoadRequest object with a new query parameter.
     */
    val pageRequest = searchText.mapLiveData { query -> updateResultRequest(query!!) }
    val hasQuery = MutableLiveData<Boolean>()
    val resultsVisible = MutableLiveData<Boolean>()

    var components: List<LunaComponent> = listOf()
        private set

    lateinit var pageLandingRequest: PageLoadRequest
    lateinit var pageResultRequest: PageLoadRequest

    /**
     * Set by onQueryChanged and cleared by the next Loaded state, which is also when
     * resultsVisible becomes true.
     */
    var awaitingResults = false
    var searchFocused: Boolean = false

    /** The call form the search screen reports focus with. */
    @JvmName("setSearchFocusedOf")
    fun setSearchFocused(focused: Boolean) {
        searchFocused = focused
    }

    /** The loading state the search error text follows. */
    val loading2: LiveData<Boolean> get() = loading
    var hasSearchText = false

    fun trackSearchClose(targetText: String) {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.SEARCHCLOSE.value,
                targetText = targetText
            )
        )
    }

    fun logError(errorMessage: String) {
        searchPageEventTriggers.reportError(errorMessage)
    }

    fun logNamedError(errorName: String, errorMessage: String) {
        searchPageEventTriggers.reportNamedError(errorName, errorMessage)
    }

    /**
     * Example: "cat" sets contentFilter[query] to cat on pageResultRequest and returns it, while
     * "" empties that parameter on pageLandingRequest and returns the landing request instead.
     */
    fun updateResultRequest(query: String): PageLoadRequest =
        if (query.length >= 1) {
            pageResultRequest.params["contentFilter[query]"] = query
            pageResultRequest
        } else {
            pageLandingRequest.params["contentFilter[query]"] = ""
            pageLandingRequest
        }


    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Hidden only while the field is focused and empty; for example, focused with "" gives GONE,
     * and unfocused with "" gives VISIBLE.
     */
    fun getClearButtonVisibility(searchFocused: Boolean, searchText: String) =
        if (searchFocused && searchText.length < 1) View.GONE else View.VISIBLE

    fun handlePageLoadState(pageLoadState: ListState) {
        when (pageLoadState){
            is ListState.Idle -> {
                Timber.i("Page loading")
            }
            is ListState.Loading -> {
                Timber.i("Page load failed")
                errorEvent.call()
            }
            is ListState.Loaded -> {
                handleLoadedState(pageLoadState)
            }
            else -> Unit
        }
    }

    /**
     * Analytics are sent only when the search term is non-empty and there is more than one
     * component. The result count sums the items of every component, and the page number comes
     * from the position of the second component minus one.
     */
    fun updateComponents(lunaComponents: List<LunaComponent>) {
        this.components = lunaComponents
        val searchTerm = searchText.value
        if (!searchTerm.isNullOrEmpty() && lunaComponents.size > 1) {
            val component = lunaComponents[1]
            val contentItems: List<ContentItem> = mutableListOf<ContentItem>().apply {
                lunaComponents.forEach { addAll(it.getItems()) }
            }
            searchText.value?.let {
                eventManager.trackSearch(
                    SearchModel(
                        searchTerm = it,
                        resultsCount = contentItems.size,
                        resultsPageNum = lunaComponents.indexOf(component) - 1,
                        searchResults = SearchResultMapper.toSearchResults(contentItems)
                    )
                )
                tveAppAnalytics.dispatch(EventFactory.createSearchEvent(it))
            }
        }
    }

    /**
     * The mapping is inverted: true gives GONE and false gives VISIBLE.
     */
    fun toVisibility(boolean: Boolean) = if (boolean) View.GONE else View.VISIBLE

    /**
     * An empty result stops loading, copies the current text into searchQuery and, for a non-blank
     * query, resets searchText to an empty string. Non-empty results only mark that search text is
     * present.
     */
    fun handleLoadedState(pageLoadState: ListState.Loaded) {
        if (awaitingResults) {
            resultsVisible.setValue(true)
            awaitingResults = false
        }
        if (pageLoadState.totalNonEmptyItems == 0) {
            loading.setValue(false)
            searchQuery.setValue(searchText.value ?: "")

            if (searchText.value?.isNotBlank() == true) {
                hasSearchText = false
                searchText.setValue("")
            }
        } else {
            if (searchText.value?.isNotBlank() == true) {
                hasSearchText = true
            }
        }
    }

    /**
     * loading turns on, and hasQuery reflects whether the text is non-empty, before searchText is
     * updated.
     */
    fun onQueryChanged(query: String) {
        loading.setValue(true)
        hasQuery.setValue(query.isNotEmpty())
        if (query.isEmpty() || query.length >= 1) {
            searchText.setValue(query)
            awaitingResults = true
        }
    }

    fun loadLandingPage() {
        // Clears earlier subscriptions first, so repeated calls leave only the latest request
        // active.
        disposables.clear()
        searchTargetLinkUseCase.getSearchTargetLinks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                pageLandingRequest =
                    PageLoadRequest(url = it.searchLanding)
                pageResultRequest = PageLoadRequest(url = it.searchResults)
                // landingEvent fires only after both requests are assigned, so observers can build
                // page requests from it; a failure raises errorEvent and leaves the requests as
                // they were.
                landingEvent.value = Unit

            }, {
                errorEvent.call()
            }).addTo(disposables)
    }

    companion object
}
