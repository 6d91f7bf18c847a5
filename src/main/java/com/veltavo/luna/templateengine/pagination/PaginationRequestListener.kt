/*
 * Declares the callback through which a component asks for its next page, tagged as either an
 * infinite-scroll request or a manual request.
 */
package com.veltavo.luna.templateengine.pagination

import com.veltavo.luna.templateengine.LunaComponent

interface PaginationRequestListener {

    fun onPaginationRequest(
        lunaComponent: LunaComponent,
        paginationRequestType: PaginationRequestType,
    )

    sealed class PaginationRequestType {
        object InfiniteScrollRequest : PaginationRequestType()
        object ManualRequest : PaginationRequestType()
    }
}
