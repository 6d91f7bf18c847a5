package com.veltavo.luna.templateengine.layoutManager

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The page list's layout manager; a page can switch its scrolling off (e.g. while a tabbed page
 * owns the gestures).
 */
open class LunaPageRecyclerLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    var scrollEnabled: Boolean = true

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
