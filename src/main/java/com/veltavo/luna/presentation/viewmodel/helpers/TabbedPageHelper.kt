package com.veltavo.luna.presentation.viewmodel.helpers

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.LunaComponent

/**
 * This class acts as a helper for objects/classes working with page fetching logic connected to tabs in tabbed pages.
 * It enables fetching page content only for its active tabs.
 */
class TabbedPageHelper {

    /**
     * Int.MIN_VALUE means no tab chosen yet, so resolveSelectedTab falls back to its name and
     * first-tab rules.
     */
    private var selectedTab = Int.MIN_VALUE
    private var pageOffset: Int = 0

    // Setter resetting selectedTab to default value when a new page is loaded.
    var pageIndex: Int = 0
        set(value) {
            field = value
            selectedTab = Int.MIN_VALUE
        }

    lateinit var pageComponents: List<LunaComponent>

    fun mergeComponents(
        lunaComponents: List<LunaComponent>,
        list: List<LunaComponent>,
        clearFirst: Boolean
    ): List<LunaComponent> {
        // With clearFirst the already shown components are dropped and only the filtered new list
        // is returned.
        val components: MutableList<LunaComponent> = mutableListOf()
        if (!clearFirst) {
            components.addAll(lunaComponents)
        }
        components.addAll(filterOutInactiveTabs(list))
        return components
    }

    /**
     * Method that checks if a page is a tabbed page and in that case filters out content from inactive tabs.
     */
    fun filterOutInactiveTabs(components: List<LunaComponent>): List<LunaComponent> {
        // Only the first tab container found is used; a list without one comes back unchanged.
        components.firstOrNull { it.type == "tabbed-page-tabs-container" || it.type == "tabbed-component" }?.let { tabComponent ->
            if (!tabComponent.tabs.isNullOrEmpty()) {
                // This local shadows the selectedTab field and holds the resolved tab, not its
                // index.
                val selectedTab = resolveSelectedTab(tabComponent)
                // The component matching the selected tab's collection ID is deselected, the components of all other tabs are dropped.
                val selectedCollectionId = selectedTab.cardCollection?.collectionId
                // Deselect target component.
                components.firstOrNull { component -> component.componentId == selectedCollectionId }?.selectedTabKey = ""
                // Retrieve IDs of non-active Tabs.
                val unselectedCollectionIds = tabComponent.tabs
                    .filter { tab -> tab != selectedTab }
                    .mapNotNull { tab -> tab.cardCollection?.collectionId }
                // Return the components that don't belong to non-active tabs.
                return components.filter { component -> !unselectedCollectionIds.contains(component.componentId) }
            }
        }
        return components
    }

    fun getPageOffset() = pageOffset

    fun setPageOffset(offset: Int) {
        pageOffset = offset
    }

    /**
     * Method resolving active tab for a given [LunaComponent] containing tab configuration using follwing rules:
     * 1. If selected tab is explicitly specified, select it.
     * 2. If the name of current [LunaComponent] contains "search" or "show", select the first tab with some content.
     * 3. Fallback to selection of the 1st tab of the list.
     */
    fun resolveSelectedTab(tabbedComponent: LunaComponent): ContentItem {
        val tabs = tabbedComponent.tabs
        when {
            // An explicit index is used as is; an index outside tabs throws
            // IndexOutOfBoundsException.
            selectedTab != Int.MIN_VALUE -> {
                tabbedComponent.selectedTabIndex = selectedTab
                return tabs[selectedTab]
            }
            tabbedComponent.name.contains(SEARCH_STRING, true) || tabbedComponent.name.contains(SHOW_STRING, true) -> {
                // For example, tabs with 0, 3 and 5 items pick index 1; if none has items, index 0
                // is used.
                val firstTabWithContentIndex = tabs.indexOfFirst { tab -> tab.cardCollection?.items?.isNotEmpty() == true }
                // Storing the choice means later calls keep this tab until pageIndex or selectTab
                // changes it.
                selectedTab = if (firstTabWithContentIndex != -1) {
                    firstTabWithContentIndex
                } else {
                    0
                }
                tabbedComponent.selectedTabIndex = selectedTab
                return tabs[selectedTab]
            }
            else -> {
                // An empty tabs list would throw here; filterOutInactiveTabs only calls this when
                // tabs is non-empty.
                selectedTab = 0
                tabbedComponent.selectedTabIndex = selectedTab
                return tabs[selectedTab]
            }
        }
    }

    /**
     * Method that resets the page index to start card fetching from the beginning of a newly opened page.
     */
    fun resetPageIndex() {
        pageIndex = 0
    }

    fun setSelectedTab(index: Int) {
        selectedTab = index
    }

    /**
     * Method that accepts info about which tab is selected to be able to determine which tab to start loading content from.
     */
    fun selectTab(index: Int) {
        selectedTab = index
    }

    companion object {
        private const val SEARCH_STRING = "search"
        private const val SHOW_STRING = "show"
    }
}
