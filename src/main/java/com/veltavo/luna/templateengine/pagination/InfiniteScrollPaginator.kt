/*
 * Routes a pagination request to a caller-supplied next-page callback, passing the component's
 * next-page request params and pageChanged set to true.
 */
package com.veltavo.luna.templateengine.pagination

import com.veltavo.luna.templateengine.LunaComponent
import timber.log.Timber

class InfiniteScrollPaginator {

    fun handlePaginationRequest(
        lunaComponent: LunaComponent,
        requestType: PaginationRequestListener.PaginationRequestType,
        componentsList: List<LunaComponent>,
        nextPageRequestCallback: (
            lunaComponent: LunaComponent,
            params: Map<String, String>,
            pageChanged: Boolean
        ) -> Unit
    ) {
        val params = lunaComponent.paginationState.nextPage.requestParams
        // Wrapped in a lambda so the callback runs only in the branches that accept the request.
        val makeNextRequest = { nextPageRequestCallback(lunaComponent, params, true) }

        when (requestType) {
            is PaginationRequestListener.PaginationRequestType.ManualRequest -> makeNextRequest()
            is PaginationRequestListener.PaginationRequestType.InfiniteScrollRequest -> {
                // Compares by id with the list's last entry; an empty list yields null, so the
                // request is only logged and dropped.
                if (lunaComponent.id == componentsList.lastOrNull()?.id) {
                    makeNextRequest()
                } else {
                    Timber.w("Infinite scroll pagination request ignored because component is not last element in list.")
                }
            }
        }
    }
}
