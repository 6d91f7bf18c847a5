package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.models.RemoteNavBarItem

/**
 * Builds a page's components from its items, and the nav bar from the menu collection.
 */
interface ComponentBuilder {
    fun buildComponents(page: Page, pageLoadRequest: PageLoadRequest): List<LunaComponent>

    /** The nav bar items of a menu collection (one per link it holds). */
    fun buildNavItems(menu: CardCollection?): List<RemoteNavBarItem>
}
