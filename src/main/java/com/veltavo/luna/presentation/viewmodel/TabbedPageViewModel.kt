/*
 * Drives a page whose first component is a tab strip and whose body shows the selected tab's
 * content. Page loads go through a SimplePageLoaderFactory whose callback is
 * refreshLunaComponents, and that merge then calls loadSelectedTabContent. loadSelectedTabContent
 * resolves the selected tab's collection alias, fetches the collection and merges its components
 * into currentUiComponents. The shared tabbedPageTabsComponentFilter holds the selected index, the
 * page offset and the last fetched tab components, so selectTab can show cached content without a
 * request. Tab requests are added to pageLoadConfig, which is cleared before each new tab load.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.analytics.AnalyticsEvents
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.CategoriesPageItem
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.usecases.CollectionUseCase
import com.veltavo.luna.domain.usecases.LinkByAliasUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderParams
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderProvider
import com.veltavo.luna.presentation.viewmodel.pageloaders.SimplePageLoaderFactory
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.sonicclient.model.SCollection
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import org.koin.core.component.inject
import timber.log.Timber
import java.util.Calendar

class TabbedPageViewModel constructor(
    private val getCollectionUseCase: CollectionUseCase,
    private val getLinkUseCase: LinkByAliasUseCase
) : BaseLunaPageViewModel() {

    private var initialized = false
    private val analytics: UserAnalyticsFeature by inject()
    /**
     * The last page passed to loadPageRequest; its items, indexed by the filter's pageIndex, give
     * each tab's collection alias and title.
     */
    private var preloadPage: Page? = null
    /**
     * Emits the tab index that the UI should show as selected.
     */
    private val selectedTabIndexData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Zero-based tab chosen by page metadata; it stays 0 when no page carries a valid
     * defaultTabIndex.
     */
    private var defaultTabIndex = 0

    fun isInitialized(): Boolean {
        return initialized
    }

    fun renderComponents(componentRenderers: List<ComponentRenderer>) {
        renderUiComponents(currentUiComponents)
    }

    fun loadSelectedTabContent() {
        val tabLoadStartTs = Calendar.getInstance().timeInMillis
        // Nothing loads when no preload page is known or pageIndex is past its items: for example,
        // pageIndex 3 with three items gives null and the block is skipped.
        preloadPage?.items
            ?.getOrNull(parameters.tabbedPageTabsComponentFilter.pageIndex)
            ?.collectionItemInfo
            ?.collectionId
            ?.let { tabLink ->
                pageLoadConfig.clear()
                // Clearing first disposes requests still running in pageLoadConfig, so an earlier
                // tab's response can't overwrite this one. The alias is resolved to its linked
                // content, and when that content is not an SCollection the id becomes an empty
                // string.
                getLinkUseCase.getLink(tabLink)
                    .map { (it.linkedContent as? SCollection)?.id ?: "" }
                    .flatMap {
                        // Only the first emission is used; an empty stream becomes an error and
                        // ends in the log call below.
                        getCollectionUseCase.getCollection(it)
                            .firstOrError()
                    }
                    .map { collection ->
                        parameters.pageMapper.buildComponents(
                            Page(items = listOfNotNull(CardCollection.fromSCollection(collection)?.let {
                                // The collection is wrapped in a one-item Page. If fromSCollection
                                // returns null the page has no items, and missing component or
                                // template ids become empty strings.
                                CategoriesPageItem(id = it.id, componentId = it.componentId.orEmpty(), templateId = it.templateId.orEmpty(), cardCollection = it)
                            })),
                            PageLoadRequest(url = tabLink)
                        )
                    }
                    .doOnSuccess {
                        // The mapped currentUiComponents are cached along with the offset, so selectTab can
                        // show them again without a new request.
                        parameters.tabbedPageTabsComponentFilter.pageComponents = it
                        parameters.tabbedPageTabsComponentFilter.setPageOffset(parameters.tabbedPageTabsComponentFilter.pageIndex)
                    }
                    .flatMap {
                        // The merge runs inside the chain, so currentUiComponents only change when the
                        // request succeeds and goes through requestTransformer.
                        Single.fromCallable {
                            currentUiComponents = parameters.tabbedPageTabsComponentFilter.mergeComponents(
                                currentUiComponents,
                                it,
                                false
                            )
                        }
                    }
                    .compose(requestTransformer())
                    .subscribe({
                        onUiComponentsRefreshed(currentUiComponents)
                        // Timing runs from the start of this method to success, covering both
                        // network calls, and is labelled with the tab's title.
                        trackTabTiming(tabLoadStartTs, getSelectedItemName())
                    }, {
                        Timber.e(it, "Failed to get tab link")
                    })
                    .addTo(pageLoadConfig)
            }
    }

    /**
     * A new factory is built on each access. It shares pageLoadConfig, so clearing that disposable
     * also stops page loads, and it sends results to refreshLunaComponents.
     */
    override val pageLoader: PageLoaderProvider get() {
        return SimplePageLoaderFactory(
            PageLoaderParams(
                this::requestTransformer,
                this::refreshLunaComponents,
                pageLoadConfig
            )
        )
    }

    fun getTabLinkAt(item: Int): String {
        // Finds the tab strip by name and reads the collection id at the given position. Returns
        // an empty string when the strip or its card collection is absent.
        return currentUiComponents.find { it.name == "tabbed-page-tabs-container" }
            ?.contentItems?.get(item)?.cardCollection?.id ?: ""
    }

    override fun handleComponentInteraction(
        lunaComponent: LunaComponent,
        item: Any,
        componentRenderer: ComponentRenderer?
    ) {
        when (lunaComponent.name) {
            "tabbed-page" -> {
                // Handles a tap on a tab, and item must be an Int or the cast throws. The index is
                // stored in the filter, then the view is cut back and the tab's content is
                // fetched.
                parameters.tabbedPageTabsComponentFilter.pageIndex = (item as Int)
                selectedTabIndexData.value = item
                updateVisibleTabs()
                loadSelectedTabContent()
            }
            "tabbed-page-tabs-container" -> {
                if (item is Int) {
                    pageLoadConfig.clear()
                    // Emits the stored page offset rather than item, then shows the cached
                    // components for item without a request.
                    selectedTabIndexData.value = parameters.tabbedPageTabsComponentFilter.getPageOffset()
                    selectTab(item)
                }
            }
            else -> super.handleComponentInteraction(lunaComponent, item, componentRenderer)
        }
    }

    /**
     * The title of the preload item at the current pageIndex, or empty when it is unknown.
     */
    fun getSelectedItemName(): String {
        return preloadPage?.items?.getOrNull(parameters.tabbedPageTabsComponentFilter.pageIndex)?.collectionItemInfo?.title
            ?: ""
    }

    private fun selectTab(item: Int) {
        val tabDetailsLoadsStartTs = Calendar.getInstance().timeInMillis
        parameters.tabbedPageTabsComponentFilter.setSelectedTab(item)
        updateVisibleTabs()
        // Shows the cached page currentUiComponents without a new request.
        currentUiComponents = parameters.tabbedPageTabsComponentFilter.let {
            it.mergeComponents(currentUiComponents, it.pageComponents, false)
        }
        onUiComponentsRefreshed(currentUiComponents)
        // Timing here covers only the synchronous merge and is labelled with the tab's collection
        // id rather than its title.
        trackTabTiming(tabDetailsLoadsStartTs, getTabLinkAt(item))
    }

    fun refreshLunaComponents(newComponents: List<LunaComponent>) {
        // Merges with the flag set to true, unlike the tab merges, so every page refresh also
        // reloads the selected tab.
        currentUiComponents = parameters.tabbedPageTabsComponentFilter
            .mergeComponents(currentUiComponents, newComponents, true)
        loadSelectedTabContent()
    }

    @VisibleForTesting
    fun applyDefaultTabIndex(preloadPage: Page?) {
        val properties = preloadPage?.pageMetadata?.properties
        if (properties?.containsKey(DEFAULT_TAB_INDEX) == true) {
            // Metadata counts tabs from 1, so "3" becomes index 2. A value that doesn't parse as
            // an integer leaves the previous defaults unchanged.
            properties[DEFAULT_TAB_INDEX]?.toIntOrNull()?.let { tabIndex ->
                defaultTabIndex = tabIndex - 1
                parameters.tabbedPageTabsComponentFilter.pageIndex = defaultTabIndex
                selectedTabIndexData.value = defaultTabIndex
            }
        }
    }

    override fun loadPageRequest(
        pageLoadRequest: PageLoadRequest,
        preloadPage: Page?,
        forceWholePageRefresh: Boolean
    ) {
        // On a forced refresh of a page that already has content, the old content is cleared
        // first.
        if (pageState.hasContent && forceWholePageRefresh) {
            clearPage()
        }
        // A newly supplied preload page replaces the stored one and may change the default tab
        // before it is used below.
        preloadPage?.let {
            this@TabbedPageViewModel.preloadPage = it
            applyDefaultTabIndex(it)
        }

        // Resets the tab state to the default tab and loads its content before the base request
        // runs.
        if (pageState.hasContent && forceWholePageRefresh) {
            with(parameters.tabbedPageTabsComponentFilter) {
                setPageOffset(defaultTabIndex)
                pageIndex = defaultTabIndex
                selectedTabIndexData.value = getPageOffset()
            }
            updateVisibleTabs()
            loadSelectedTabContent()
        }
        super.loadPageRequest(pageLoadRequest, preloadPage, forceWholePageRefresh)
    }

    private fun updateVisibleTabs() {
        // Keeps only the first component of currentUiComponents; the body comes back with the next
        // merge.
        currentUiComponents = currentUiComponents.take(1)
    }

    private fun trackTabTiming(tabDetailsLoadsStartTs: Long, selectedLinkItem: String) {
        val endTs = Calendar.getInstance().timeInMillis
        // Elapsed wall-clock milliseconds: for example, a start of 1000 and an end of 1250 report
        // 250.
        val timeToLoadTabsInMillis: Long = endTs - tabDetailsLoadsStartTs

        analytics.trackEvent(
            AnalyticsEvents.tabPageLoad(
                selectedLinkItem,
                timeToLoadTabsInMillis
            )
        )
    }

    companion object {
        /**
         * The key in page metadata properties that holds the one-based default tab.
         */
        const val DEFAULT_TAB_INDEX = "defaultTabIndex"
    }
}
