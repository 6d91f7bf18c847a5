package com.veltavo.luna.utils

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.adapter.LunaPageAdapter

/** The items of each row of a page list, in row order; null when the list shows no Luna page. */
object RowUtils {
    fun getRowItems(recyclerView: RecyclerView): List<List<ContentItem>>? =
        (recyclerView.adapter as? LunaPageAdapter)?.items?.map { it.items() }
}
