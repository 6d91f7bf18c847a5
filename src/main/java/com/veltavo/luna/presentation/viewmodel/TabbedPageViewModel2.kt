/*
 * Drives a page whose components are split across tabs. When the page loader delivers components,
 * refreshUiComponents updates them, stores the full list in the tab helper and applies any pending
 * tab index. Selecting a tab clears the visible list, merges the stored page components for the
 * chosen tab, logs the tab load time and renders the result. Tab container interactions carrying
 * an index are handled here, and interactions from all other components go to the base class.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.veltavo.luna.analytics.AnalyticsEvents
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.usecases.TemplateConfigUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.presentation.viewmodel.pageloaders.KoinPageLoaderFactory
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderParams
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderProvider
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.Calendar

class TabbedPageViewModel2(
    private val getPageRefreshStrategyUseCase: TemplateConfigUseCase
) : BaseLunaPageViewModel() {

    /**
     * Never changed, so isPageRefreshEnabled always returns true.
     */
    private val pageRefreshEnabled = true

    private val analytics: UserAnalyticsFeature by inject()

    override fun isPageRefreshEnabled(): Boolean {
        return pageRefreshEnabled
    }

    fun clearUiComponents() {
        publishUiComponents(emptyList())
    }

    fun trackLinkSelection(startTime: Long, selectedLinkItem: String) {
        val endTime = Calendar.getInstance().timeInMillis
        // Elapsed milliseconds; for example, a start of 1000 and an end of 1250 give 250.
        val tabPageLoadTime = endTime - startTime
        analytics.trackEvent(
            AnalyticsEvents.tabPageLoad(selectedLinkItem, tabPageLoadTime)
        )
    }

    /**
     * Reads the first tab container among the current components; a missing container, link or
     * title yields an empty string.
     */
    fun getSelectedTabLink(selectedTabIndex: Int): String {
        return currentUiComponents
            .firstOrNull {
                it.templateId == "tabbed-page-tabs-container" || it.templateId == "tabbed-component"
            }?.items
            ?.get(selectedTabIndex)
            ?.link
            ?.title ?: ""
    }

    fun setSelectedTab(selectedTabIndex: Int) = selectTab(selectedTabIndex)

    fun selectTab(selectedTabIndex: Int) {
        // Taken before the helper switches tabs, so the tracked time covers the selection,
        // clearing and merging steps.
        val startTime = Calendar.getInstance().timeInMillis
        parameters.tabbedPageTabsComponentFilter
            .selectTab(selectedTabIndex)

        clearUiComponents()

        val helper = parameters.tabbedPageTabsComponentFilter
        publishUiComponents(
            helper.mergeComponents(
                currentUiComponents,
                helper.pageComponents,
                false
            )
        )

        // The title is read after the merged list is published, so it comes from the newly
        // selected tab's components.
        trackLinkSelection(startTime, getSelectedTabLink(selectedTabIndex))

        renderUiComponents(currentUiComponents)
    }

    private fun refreshUiComponents(uiComponents: List<LunaComponent>) {
        // The updater receives the engine config and requestDataForComponent as its callback for
        // components that need data.
        parameters.lunaComponentsUpdater
            .updateComponents(uiComponents, getPageRefreshStrategyUseCase.getEngineConfig(), ::requestDataForComponent)

        val helper = parameters.tabbedPageTabsComponentFilter
        // Keep the full component list so later tab switches can rebuild the page from it.
        helper.pageComponents = uiComponents
        // A value of -1 means no tab was requested before the data arrived, so the page index is
        // reset. Otherwise the pending tab is selected once, and the marker is cleared so the next
        // refresh does not apply it again.
        if (pendingTabIndex == -1) {
            helper.resetPageIndex()
        } else {
            helper.selectTab(pendingTabIndex)
            pendingTabIndex = -1
        }
        onUiComponentsRefreshed(uiComponents)
    }

    /**
     * The getter builds a new factory on each access, wired to refreshUiComponents as the delivery
     * callback.
     */
    override val pageLoader: PageLoaderProvider
        get() = KoinPageLoaderFactory(PageLoaderParams(::requestTransformer, ::refreshUiComponents, pageLoadConfig))

    override fun handleComponentInteraction(
        lunaComponent: LunaComponent,
        item: Any,
        componentRenderer: ComponentRenderer?
    ) {
        when (lunaComponent.templateId) {
            "tabbed-page-tabs-container",
            "tabbed-component" -> {
                // Only Int items are treated as a tab index; other items from tab containers are
                // dropped and not passed to the base class.
                when (item) {
                    is Int -> {
                        selectTab(item)
                    }
                    else -> {}
                }
            }
            else -> super.handleComponentInteraction(lunaComponent, item, componentRenderer)
        }
    }

    private val uiComponentsFlow = MutableSharedFlow<List<LunaComponent>>()

    override fun setUiComponents(lunaComponents: List<LunaComponent>) {
        super.setUiComponents(lunaComponents)
        viewModelScope.launch {
            uiComponentsFlow.emit(lunaComponents)
        }
    }

    override fun loadPageRequest(
        pageLoadRequest: PageLoadRequest,
        preloadPage: Page?,
        forceWholePageRefresh: Boolean
    ) {
        // The page is cleared only when content is already shown and a whole-page refresh is
        // forced, and this happens before the base class starts loading.
        if (pageState.hasContent && forceWholePageRefresh) {
            clearPage()
        }
        super.loadPageRequest(pageLoadRequest, preloadPage, forceWholePageRefresh)
    }
}
