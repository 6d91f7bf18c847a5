/*
 * Settings handed to each content grid view: columns, grid and direction flags, template, title
 * visibility, empty-state layout and load-more flag.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import androidx.annotation.LayoutRes

data class CardViewConfig(
    val numColumns: Int = 0,
    val isGrid: Boolean = false,
    val isHorizontal: Boolean = true,
    val template: ContentGridType = ContentGridType.STANDARD,
    val hideTitle: Boolean = false,
    @LayoutRes
    val noItemsLayout: Int? = null,
    val loadMore: Boolean = false
)
