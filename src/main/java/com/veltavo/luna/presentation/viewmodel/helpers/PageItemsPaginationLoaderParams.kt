/*
 * Carries the inputs of one loadNextPage call: the renderers and collection id to check, the
 * request and page number to fetch, and the components to merge into.
 */
package com.veltavo.luna.presentation.viewmodel.helpers

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest

data class PageItemsPaginationLoaderParams(
    val renderers: List<ComponentRenderer>?,
    val lastPageLoadRequest: PageLoadRequest,
    val lunaComponents: List<LunaComponent>,
    val collectionId: String,
    val currentPage: Int
)
