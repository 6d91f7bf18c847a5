/*
 * Tags a PageLoadRequest with how the load came about: reached through an alias, loaded with a
 * collection filter and the component that filter belongs to, or loaded with no filter.
 */
package com.veltavo.luna.presentation.viewmodel

import com.veltavo.luna.data.models.CollectionFilter
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest

sealed class PageLoadRequestSource(open val pageLoadRequest: PageLoadRequest) {

    data class Alias(override val pageLoadRequest: PageLoadRequest) : PageLoadRequestSource(pageLoadRequest)

    data class Filtered(override val pageLoadRequest: PageLoadRequest, val filter: CollectionFilter, val component: LunaComponent) : PageLoadRequestSource(pageLoadRequest)

    data class Unfiltered(override val pageLoadRequest: PageLoadRequest) : PageLoadRequestSource(pageLoadRequest)
}
