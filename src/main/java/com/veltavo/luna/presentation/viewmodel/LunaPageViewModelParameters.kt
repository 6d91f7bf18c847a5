/*
 * Groups the page builder, paginator and rendering, focus, tab, update and player helpers into one
 * value so a page view model can receive them as a single constructor argument.
 * TabbedPageViewModel2 reaches the tab helper and the components updater through its parameters
 * property. As a data class, equality compares the held references.
 */
package com.veltavo.luna.presentation.viewmodel

import com.veltavo.luna.presentation.interfaces.ComponentRendererFilter
import com.veltavo.luna.presentation.viewmodel.helpers.ComponentRenderHelper
import com.veltavo.luna.presentation.viewmodel.helpers.TabbedPageHelper
import com.veltavo.luna.templateengine.ComponentBuilder
import com.veltavo.luna.templateengine.componentsUpdate.LunaComponentsUpdater
import com.veltavo.luna.templateengine.pagination.InfiniteScrollPaginator
import com.veltavo.luna.templateengine.focus.ComponentFocusHelper

data class LunaPageViewModelParameters(
    val pageMapper: ComponentBuilder,
    val paginationRequestHandler: InfiniteScrollPaginator,
    val componentFlatteningHelper: ComponentRenderHelper,
    val componentFocusHelper: ComponentFocusHelper,
    val tabbedPageTabsComponentFilter: TabbedPageHelper,
    val lunaComponentsUpdater: LunaComponentsUpdater,
    val playerComponentFilter: ComponentRendererFilter
)
