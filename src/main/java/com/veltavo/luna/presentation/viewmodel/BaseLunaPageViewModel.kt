package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.FilterSelection
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.usecases.CollectionUseCase
import com.veltavo.luna.domain.usecases.ItemUpdatesUseCase
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.presentation.models.events.LunaEvent
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderProvider
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.focus.ComponentFocusHelper
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener
import com.veltavo.luna.utils.SingleLiveEvent
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The view model behind a page view ([com.veltavo.luna.templateengine.TemplatePageController]):
 * it loads the page through [pageLoader], keeps the page's components and turns the components'
 * interactions into page loads.
 */
abstract class BaseLunaPageViewModel : ViewModel(), AppKoinComponent {

    protected val parameters: LunaPageViewModelParameters by inject()
    private val collectionUseCase: CollectionUseCase by inject()

    /** Holds the subscriptions of the page loads; cleared with the view model. */
    protected val pageLoadConfig = CompositeDisposable()

    var currentUiComponents: List<LunaComponent> = emptyList()
        protected set

    /** A tab asked for before the components arrived; -1 for none. */
    protected var pendingTabIndex = -1

    protected val pageState = PageContentState()

    private var lastPageLoadRequest: PageLoadRequest? = null
    private val components = MutableLiveData<List<LunaComponent>>()
    private val componentsState = MutableStateFlow<List<LunaComponent>>(emptyList())
    private val scrollReset = SingleLiveEvent<Unit>()
    private val pageStates = MutableSharedFlow<PageState>(extraBufferCapacity = 1)
    private val pageEvents = MutableSharedFlow<LunaEvent>(extraBufferCapacity = 1)
    private val pageLoadRequests = SingleLiveEvent<PageLoadRequest>()

    abstract val pageLoader: PageLoaderProvider

    /** An item taken off a collection (ContentFeature.updateItems, isToRemove) leaves the component showing that collection. */
    private val itemRemovals = get<ItemUpdatesUseCase>().getDistinctUpdates()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { updates ->
            updates.filter { it.isToRemove == true && it.componentId.isNotEmpty() }.forEach { update ->
                currentUiComponents.filter { it.componentId == update.componentId }.forEach {
                    it.onItemsLoaded(it.contentItems.filterNot { item -> item.contentId == update.itemId }, true)
                    renderUiComponents(currentUiComponents)
                }
            }
        }

    open fun isPageRefreshEnabled(): Boolean = false

    class PageContentState {
        var hasContent: Boolean = false
    }

    fun componentFlow(): Flow<List<LunaComponent>> = componentsState

    fun componentsLiveData(): LiveData<List<LunaComponent>> = components

    fun scrollResetLiveData(): LiveData<Unit> = scrollReset

    fun pageStateFlow(): Flow<PageState> = pageStates

    fun pageEventsFlow(): Flow<LunaEvent> = pageEvents

    fun pageLoadRequestLiveData(): LiveData<PageLoadRequest> = pageLoadRequests

    fun componentFocus(): ComponentFocusHelper = parameters.componentFocusHelper

    /** Loads [pageLoadRequest]; a page already fetched is rendered without a request. */
    fun loadPage(pageLoadRequest: PageLoadRequest, preloadPage: Page?, forceWholePageRefresh: Boolean) {
        loadPageRequest(pageLoadRequest, preloadPage, forceWholePageRefresh)
    }

    open fun loadPageRequest(pageLoadRequest: PageLoadRequest, preloadPage: Page?, forceWholePageRefresh: Boolean) {
        // The same page is loaded once, unless a whole refresh is asked for or the page is fetched anew.
        if (preloadPage == null && pageState.hasContent && !forceWholePageRefresh && pageLoadRequest == lastPageLoadRequest) return
        lastPageLoadRequest = pageLoadRequest
        pageLoader.createLoader(pageLoadRequest).load(preloadPage)
    }

    fun refresh() {
        lastPageLoadRequest?.let { loadPageRequest(it, null, true) }
    }

    fun loadPageOrRefresh() {
        if (isPageRefreshEnabled()) refresh()
    }

    /** Another page is asked for; the page view passes it on to navigation. */
    fun enqueuePageLoad(pageLoadRequest: PageLoadRequest) {
        pageLoadRequests.value = pageLoadRequest
    }

    fun openCollection(collectionId: String) {
        enqueuePageLoad(PageLoadRequest(url = collectionId, contentLinkType = ContentLinkType.URL))
    }

    /** Told for each bound row and each chosen item of a row. */
    fun recordComponentBinding(componentRenderer: ComponentRenderer, item: Any) {
        handleComponentInteraction(componentRenderer.component, item, componentRenderer)
    }

    /** A chosen item opens its page. */
    open fun handleComponentInteraction(lunaComponent: LunaComponent, item: Any, componentRenderer: ComponentRenderer?) {
        when (item) {
            is PageLoadRequest -> enqueuePageLoad(item)
            // a show opens as a show link (its page gets the show's active video), as PageViewModel.playVideo opens one
            is ContentItem -> pageUrlOf(item)?.let {
                enqueuePageLoad(PageLoadRequest(url = it, contentLinkType = if (item.contentType == ContentType.MovieKind) ContentLinkType.SHOW else ContentLinkType.URL))
            }
            is Video2 -> (item.route as? Route.ValidRoute)?.let { enqueuePageLoad(PageLoadRequest(url = it.url)) }
            // "<component id>,<parameter>": the component's collection again, with the chosen filter
            is FilterSelection -> item.key.substringAfter(',').split('=', limit = 2).takeIf { it.size == 2 }
                ?.let { (name, value) -> requestDataForComponent(lunaComponent, mapOf(name to value)) }
            else -> Unit
        }
    }

    private fun pageUrlOf(item: ContentItem): String? =
        ((item.video?.route as? Route.ValidRoute)?.url ?: item.show?.pageUrl ?: item.contentEntry?.routeUrl ?: item.taxonomy?.pageUrl ?: item.linkUrl)
            ?.takeIf { it.isNotBlank() }

    fun paginateComponent(lunaComponent: LunaComponent, paginationRequestType: PaginationRequestListener.PaginationRequestType) {
        parameters.paginationRequestHandler.handlePaginationRequest(
            lunaComponent,
            paginationRequestType,
            currentUiComponents
        ) { _, params, _ ->
            lastPageLoadRequest?.let { request ->
                pageLoader.createLoader(request.copy(params = (request.params + params).toMutableMap())).load(null)
            }
        }
    }

    /** Loads the collection of a component that fetches its items on its own, with the [filters] chosen on it. */
    fun requestDataForComponent(lunaComponent: LunaComponent, filters: Map<String, String> = emptyMap()) {
        (if (filters.isEmpty()) collectionUseCase.getCollectionByAlias(lunaComponent.componentId)
        else collectionUseCase.getFilteredCollection(lunaComponent.componentId, filters).map { CardCollection.fromSCollection(it)!! })
            .firstOrError()
            .compose(requestTransformer())
            .subscribe({ collection ->
                lunaComponent.onCollectionLoaded(collection)
                renderUiComponents(currentUiComponents)
            }, { Timber.e(it, "Failed to load collection ${lunaComponent.componentId}") })
            .addTo(pageLoadConfig)
    }

    open fun setUiComponents(lunaComponents: List<LunaComponent>) {
        currentUiComponents = lunaComponents
        componentsState.value = lunaComponents
    }

    fun publishUiComponents(lunaComponents: List<LunaComponent>) {
        setUiComponents(lunaComponents)
    }

    fun renderUiComponents(lunaComponents: List<LunaComponent>) {
        pageState.hasContent = lunaComponents.isNotEmpty()
        components.value = lunaComponents
    }

    /** New components of the page: kept and shown. */
    fun onUiComponentsRefreshed(lunaComponents: List<LunaComponent>) {
        parameters.componentFocusHelper.setItems(parameters.componentFlatteningHelper.collectRenderers(lunaComponents))
        publishUiComponents(lunaComponents)
        renderUiComponents(lunaComponents)
    }

    open fun clearPage() {
        pageLoadConfig.clear()
        pageState.hasContent = false
        publishUiComponents(emptyList())
        scrollReset.call()
    }

    protected fun reportPageError(throwable: Throwable) {
        viewModelScope.launch { pageEvents.emit(LunaEvent.PageRenderingError(throwable)) }
    }

    /** Runs a load on the io scheduler and delivers it on the main thread, reporting the page state. */
    fun <UP> requestTransformer(): SingleTransformer<UP, UP> = SingleTransformer { upstream: Single<UP> ->
        upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { pageStates.tryEmit(PageState.Loading) }
            .doOnSuccess { pageStates.tryEmit(PageState.Idle) }
            .doOnError(::reportPageError)
    }

    override fun onCleared() {
        super.onCleared()
        itemRemovals.dispose()
        pageLoadConfig.clear()
    }
}
