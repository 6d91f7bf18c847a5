package com.veltavo.luna.presentation.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.analytics.AnalyticsEvents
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
    private var preloadPage: Page? = null
    private val selectedTabIndexData: MutableLiveData<Int> = MutableLiveData()
    private var defaultTabIndex = 0

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun renderComponents(componentRenderers: List<ComponentRenderer>) {
        pageHelpers.componentRenderer.render(componentRenderers)
    }

    fun loadSelectedTabContent() {
        val tabLoadStartTs = Calendar.getInstance().timeInMillis
        // Nothing loads when there is no preload page or the current index has no item; an
        // out-of-range index gives null rather than throwing.
        preloadPage?.items
            ?.getOrNull(pageHelpers.tabbedPageHelper.getPageIndex())
            ?.collectionItemInfo
            ?.collectionId
            ?.let { tabLink ->
                compositeDisposable.clear()
                getLinkUseCase.getLink(tabLink)
                    .map { (it.linkedContent as? SCollection)?.id ?: "" }
                    .flatMap {
                        getCollectionUseCase.getCollection(it)
                            .e0()
                    }
                    .map {
                        pageHelpers.componentMapper.mapCollection(
                            it,
                            preloadPage,
                            featureFlags.flagValue()
                        )
                    }
                    .doOnSuccess {
                        // The mapped components are cached along with the offset, so selectTab can
                        // show them again without a new request.
                        pageHelpers.tabbedPageHelper.setPageComponents(it)
                        pageHelpers.tabbedPageHelper.setPageOffset(pageHelpers.tabbedPageHelper.getPageIndex())
                    }
                    .flatMap {
                        // The merge runs inside the chain, so components only change when the
                        // request succeeds and goes through requestTransformer.
                        Single.fromCallable {
                            components = pageHelpers.tabbedPageHelper.mergeComponents(
                                components,
                                it,
                                false
                            )
                        }
                    }
                    .compose(requestTransformer())
                    .subscribe({
                        notifyComponentsChanged(components)
                        trackTabTiming(tabLoadStartTs, getSelectedItemName())
                    }, {
                        Timber.e(it, "Failed to get tab link")
                    })
                    .addTo(compositeDisposable)
            }
    }

    override fun createPageLoader(): PageLoaderProvider {
        return SimplePageLoaderFactory(
            PageLoaderParams(
                this::requestTransformer,
                this::refreshLunaComponents,
                compositeDisposable
            )
        )
    }

    /**
     * Returns an empty string when there is no tabs container or its item has no collection. The
     * get call still throws for an index past the content items.
     */
    fun getTabLinkAt(item: Int): String {
        return components.find { it.name == "tabbed-page-tabs-container" }
            ?.contentItems?.get(item)?.cardCollection?.id ?: ""
    }

    override fun handleComponentEvent(
        lunaComponent: LunaComponent,
        item: Any,
        componentRenderer: ComponentRenderer
    ) {
        when (lunaComponent.name) {
            "tabbed-page" -> {
                // This event must carry an Int; any other type makes the cast throw.
                pageHelpers.tabbedPageHelper.setPageIndex((item as Int))
                selectedTabIndexData.value = item
                updateVisibleTabs()
                loadSelectedTabContent()
            }
            "tabbed-page-tabs-container" -> {
                if (item is Int) {
                    // Pending tab loads are dropped, so a late result cannot replace the tab that
                    // was just picked.
                    compositeDisposable.clear()
                    selectedTabIndexData.value = pageHelpers.tabbedPageHelper.getPageOffset()
                    selectTab(item)
                }
            }
            else -> super.handleComponentEvent(lunaComponent, item, componentRenderer)
        }
    }

    fun getSelectedItemName(): String {
        return preloadPage?.items?.getOrNull(pageHelpers.tabbedPageHelper.getPageIndex())?.collectionItemInfo?.title
            ?: ""
    }

    private fun selectTab(item: Int) {
        val tabDetailsLoadsStartTs = Calendar.getInstance().timeInMillis
        pageHelpers.tabbedPageHelper.setSelectedTab(item)
        updateVisibleTabs()
        // Shows the cached page components without a new request.
        components = pageHelpers.tabbedPageHelper.let {
            it.mergeComponents(components, it.getPageComponents(), false)
        }
        notifyComponentsChanged(components)
        trackTabTiming(tabDetailsLoadsStartTs, getTabLinkAt(item))
    }

    fun refreshLunaComponents(newComponents: List<LunaComponent>) {
        components = pageHelpers.tabbedPageHelper
            .mergeComponents(components, newComponents, true)
        loadSelectedTabContent()
    }

    @VisibleForTesting
    fun applyDefaultTabIndex(preloadPage: Page?) {
        val properties = preloadPage?.pageMetadata?.properties
        if (properties?.containsKey(DEFAULT_TAB_INDEX) == true) {
            properties[DEFAULT_TAB_INDEX]?.toIntOrNull()?.let { tabIndex ->
                defaultTabIndex = tabIndex - 1
                pageHelpers.tabbedPageHelper.setPageIndex(defaultTabIndex)
                selectedTabIndexData.value = defaultTabIndex
            }
        }
    }

    override fun onPageLoad(
        pageLoadRequest: PageLoadRequest,
        preloadPage: Page?,
        forceWholePageRefresh: Boolean
    ) {
        // The same condition is checked twice: the reset must run before the new preload page and
        // default tab are applied, and the tab restore must use them afterwards.
        if (pageLoadingState.isPageLoaded && forceWholePageRefresh) {
            resetPage()
        }
        preloadPage?.let {
            this@TabbedPageViewModel.preloadPage = it
            applyDefaultTabIndex(it)
        }

        if (pageLoadingState.isPageLoaded && forceWholePageRefresh) {
            with(pageHelpers.tabbedPageHelper) {
                // On a forced refresh the offset and the index both go back to the default tab, so
                // the tabs container and the content agree.
                setPageOffset(defaultTabIndex)
                setPageIndex(defaultTabIndex)
                selectedTabIndexData.value = getPageOffset()
            }
            updateVisibleTabs()
            loadSelectedTabContent()
        }
        // The base load runs last, after the preload page and tab index are set.
        super.onPageLoad(pageLoadRequest, preloadPage, forceWholePageRefresh)
    }

    private fun updateVisibleTabs() {
        // Only the first component, the tab strip, is kept until the selected tab's content is
        // merged back in.
        components = components.take(1)
    }

    private fun trackTabTiming(tabDetailsLoadsStartTs: Long, selectedLinkItem: String) {
        val endTs = Calendar.getInstance().timeInMillis
        // The time spans from when the load started to when this is called, in milliseconds.
        val timeToLoadTabsInMillis: Long = endTs - tabDetailsLoadsStartTs

        analytics.trackEvent(
            AnalyticsEvents.tabPageLoad(
                selectedLinkItem,
                timeToLoadTabsInMillis
            )
        )
    }

    companion object {
        const val DEFAULT_TAB_INDEX = "defaultTabIndex"
    }
}
