package com.veltavo.luna.templateengine.layoutManager

/**
 * Lets a page layout bring its own layout manager.
 */
interface LayoutManagerProvider {
    fun createLayoutManager(spanCount: Int, orientation: Int): LunaPageRecyclerLayoutManager
}
