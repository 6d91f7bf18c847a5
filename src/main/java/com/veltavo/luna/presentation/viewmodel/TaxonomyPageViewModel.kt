/*
 * Puts a category bar on top of a page and swaps the page body when a taxonomy entry in that bar
 * is picked. When the base loader refreshes, fetchCollection takes the preloaded page's
 * card-collection item and link alias. It resolves the alias to a link, turns it into a URL and
 * fetches that page. It then prepends the bar, with a default entry at index 0, and publishes and
 * renders the result. Tapping a "taxonomy-container" entry instead loads that entry's own page URL
 * under the same bar. Each new request disposes the previous pendingSubscription, and all
 * subscriptions are collected in pageLoadConfig until onCleared.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.data.models.CategoriesPageItem
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.domain.usecases.LinkByAliasUseCase
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderParams
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderProvider
import com.veltavo.luna.presentation.viewmodel.pageloaders.SimplePageLoaderFactory
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.sonicclient.model.SCollectionItem
import com.veltavo.sonicclient.model.SLink
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

@Deprecated("Custom implementations of LunaPageViewModels should be done on the client side")
class TaxonomyPageViewModel(
    private val getLinkUseCase: LinkByAliasUseCase,
    private val getPageFromUrlUseCase: FilteredPageUseCase
) : BaseLunaPageViewModel() {
    /**
     * Set back to 0 through postValue when a whole-page refresh is forced.
     */
    val selectedTabLiveData = MutableLiveData<Int>()
    // Page counter per tab, starting at 2
    private val tabPositions = mutableMapOf<Int, Int>()
    private var loading = false
    var selectedTabIndex = 0
    var pageIndex = 0
    fun isLoading() = loading
    fun renderComponents(componentRenderers: List<ComponentRenderer>) {
        parameters.componentFocusHelper.setItems(componentRenderers)
    }

    /**
     * On first access for a tab this stores and returns 2.
     */
    fun getTabPosition() = tabPositions.getOrPut(selectedTabIndex) { 2 }

    /**
     * Builds a new factory on every read, wiring fetchCollection as the refresh callback so each
     * refresh triggers the bar-plus-page request.
     */
    override val pageLoader: PageLoaderProvider get() = SimplePageLoaderFactory(
        PageLoaderParams(
            requestTransformer = ::requestTransformer,
            onPageRefreshedCallback = ::fetchCollection,
            compositeDisposable = pageLoadConfig
        )
    )

    /**
     * Reads currentUrl, so a load must already have set it.
     */
    fun createPageLoadRequest(): PageLoadRequest = PageLoadRequest(url = currentUrl)

    private fun buildPageWithCategories(
        categoriesPageItem: CategoriesPageItem,
        page: Page
    ): Page {
        val filteredPageItems = categoriesPageItem.cardCollection?.contentItems ?: emptyList()

        // Puts the default taxonomy first, so a bar with [A, B] becomes [default, A, B] and index
        // 0 always means the default link.
        val defaultPageToCategoryItem = filteredPageItems.toMutableList().apply {
            add(0, defaultPageTaxonomy.asCollectionItem())
        }

        // Kept in a field so later taxonomy selections can prepend the same bar without refetching
        // it.
        categoriesBar = categoriesPageItem.copy(
            cardCollection = categoriesPageItem.cardCollection?.copy(
                contentItems = defaultPageToCategoryItem
            )
        )

        val pageItems = page.items.toMutableList().apply {
            add(0, categoriesBar)
        }
        val filteredPage = page.copy(
            items = pageItems
        )
        return filteredPage
    }
    var preloadPage: Page? = null
    var selectedTaxonomyIndex = 0
    private fun defaultPageLinkToPageUrlMapper(defaultPageLink: SLink): String {
        // Runs before buildPageWithCategories in the stream, which reads this lateinit field.
        defaultPageTaxonomy = toDefaultTaxonomy(defaultPageLink)
        val url = if (shouldUseDefaultLink()) {
            // Falls back to an empty string when the link has no route.
            defaultPageLink.linkedContentRoutes?.firstOrNull()?.url
        } else {
            // The index counts the default entry, so picking A from [default, A, B] gives 1.
            categoriesBar.cardCollection?.contentItems
                ?.get(selectedTaxonomyIndex)?.taxonomy?.pageUrl
        } ?: ""
        currentUrl = url
        return url
    }

    private fun toDefaultTaxonomy(sLink: SLink) = TaxonomyNode(
        id = sLink.id.orEmpty(),
        name = sLink.title.orEmpty(),
        images = emptyList(),
        pageUrl = sLink.linkedContentRoutes?.firstOrNull()?.url.orEmpty()
    )
    /**
     * Stops without a request when the preloaded page has no card-collection item.
     */
    private fun fetchCollection(components: List<LunaComponent>) {
        val categoriesPageItem = preloadPage?.items?.firstOrNull {
            it.cardCollection != null
        } ?: return

        pendingSubscription?.dispose()
        // If no item carries a link with an alias, nothing is requested and pendingSubscription
        // becomes null.
        pendingSubscription = preloadPage?.items?.firstOrNull {
            it.link != null
        }?.link
            ?.alias?.let { alias ->
                getLinkUseCase.getLink(alias)
                    .map {
                        defaultPageLinkToPageUrlMapper(it)
                    }
                    .flatMap {
                        getPageFromUrlUseCase.getPage(it)
                    }
                    .map { page ->
                        val parsedComponents =
                            parameters.pageMapper.buildComponents(
                                buildPageWithCategories(categoriesPageItem, page),
                                PageLoadRequest(
                                    url = currentUrl
                                )
                            )

                        // Publishing and rendering happen inside map, so the UI updates before the
                        // subscriber runs onUiComponentsRefreshed.
                        publishUiComponents(parsedComponents)
                        renderUiComponents(parsedComponents)
                        parsedComponents.firstOrNull()?.requestUrls?.add(
                            currentUrl
                        )
                        parsedComponents
                    }
                    .compose(requestTransformer())
                    .subscribe(
                        { parsedComponents ->
                            onUiComponentsRefreshed(parsedComponents)
                        }, {
                            // Failures are only logged, and the current UI stays as it was.
                            Timber.e(it, "Failed to get tab link")
                        }
                    ).addTo(pageLoadConfig)
            }
    }


    private lateinit var defaultPageTaxonomy: TaxonomyNode
    /**
     * True for the default entry, including an index of -1, and on the first load before any bar
     * exists.
     */
    private fun shouldUseDefaultLink() =
        selectedTaxonomyIndex <= 0 || ::categoriesBar.isInitialized.not()

    fun incrementTabPosition() {
        tabPositions[selectedTabIndex] = tabPositions.getOrPut(selectedTabIndex) { 2 } + 1
    }
    /**
     * Wraps the node in an otherwise empty collection item so it can sit in the bar's content
     * list.
     */
    fun TaxonomyNode.asCollectionItem(
    ): ContentItem {
       return  ContentItem
           .from(SCollectionItem())
           .copy(
               taxonomy = this
           )

    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription that was added with addTo.
        pageLoadConfig.clear()
    }
    override fun handleComponentInteraction(
        lunaComponent: LunaComponent,
        item: Any,
        componentRenderer: ComponentRenderer?
    ) {
        if (lunaComponent.templateId == "taxonomy-container") {
            val items =
                categoriesBar.cardCollection?.contentItems?.map {
                    it.taxonomy
                }

            // The item is compared by equality, so an entry not found gives -1, which
            // shouldUseDefaultLink treats as the default.
            selectedTaxonomyIndex = items?.indexOf(item as TaxonomyNode) ?: 0
            // Re-renders the current components before the new page request starts.
            renderUiComponents(currentUiComponents)
            selectTaxonomy(item as TaxonomyNode)
        } else {
            super.handleComponentInteraction(lunaComponent, item, componentRenderer)
        }
    }

    private lateinit var currentUrl: String
    private lateinit var categoriesBar: CategoriesPageItem
    var pendingSubscription: Disposable? = null
    private fun selectTaxonomy(
        taxonomyNode: TaxonomyNode
    ) {
        // Yields -1 when the node is not in the bar.
        selectedTabIndex = categoriesBar.cardCollection?.contentItems?.indexOfFirst {
            it.taxonomy == taxonomyNode
        } ?: 0

        // A newly selected tab restarts its page counter at 2.
        tabPositions[selectedTabIndex] = 2
        pendingSubscription?.dispose()
        // An empty pageUrl skips the request and leaves pendingSubscription null.
        pendingSubscription = taxonomyNode.pageUrl.takeIf { it.isNotEmpty() }?.let { url ->
            getPageFromUrlUseCase.getPage(url).map { page ->
                val pageItems = page.items.toMutableList().apply {
                    add(0, categoriesBar)
                }
                val modifiedPage = page.copy(
                    items = pageItems
                )
                parameters.pageMapper.buildComponents(
                    modifiedPage,
                    PageLoadRequest(
                        url = url
                    )
                )
            }.doOnSuccess {
                // If the first component holds the tapped entry, its requestUrls is reduced to
                // just that taxonomy's URL.
                it.firstOrNull()?.let { page ->
                    page.items?.let {
                        it.firstOrNull { tabItem ->
                            tabItem.taxonomy == taxonomyNode
                        }?.let {
                            page.requestUrls.apply {
                                clear()
                                add(
                                    taxonomyNode.pageUrl
                                )
                            }
                        }
                    }
                }
                publishUiComponents(it)
                renderUiComponents(it)
            }
                .compose(requestTransformer()).subscribe({
                    // Here currentUrl changes only on success, whereas the alias flow sets it
                    // before the fetch.
                    currentUrl = url
                    onUiComponentsRefreshed(it)
                }, { Timber.e(it, "Failed to get tab link") }).addTo(pageLoadConfig)
        }
    }

    /**
     * Same publish, render and URL-recording steps as the alias flow, for components loaded
     * elsewhere.
     */
    fun onComponentsLoaded(lunaComponents: List<LunaComponent>) {
        publishUiComponents(lunaComponents)
        renderUiComponents(lunaComponents)
        lunaComponents.firstOrNull()?.requestUrls?.add(currentUrl)
    }

    override fun loadPageRequest(
        pageLoadRequest: PageLoadRequest,
        preloadPage: Page?,
        forceWholePageRefresh: Boolean
    ) {
        // A null argument keeps the page stored by an earlier call.
        if (preloadPage != null) {
            this.preloadPage = preloadPage
        }
        // Resets the taxonomy, tab and page indices so the next alias load falls back to the
        // default link.
        if (forceWholePageRefresh) {
            selectedTaxonomyIndex = 0
            selectedTabIndex = 0
            pageIndex = 0
            selectedTabLiveData.postValue(0)
        }

        super.loadPageRequest(pageLoadRequest, preloadPage, forceWholePageRefresh)
    }
}
