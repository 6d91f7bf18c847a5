package com.veltavo.tve.pagination

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener.PaginationRequestType
import com.veltavo.luna.utils.SingleLiveEvent

class PaginationController(arguments: LunaComponent.RenderArguments) {
    /**
     * The page state, lifecycle owner and paginator are all taken from the render arguments once,
     * when the controller is built.
     */
    private val edges: LiveData<PageState> = arguments.scrollStateLiveData
    private val lifecycleOwner: LifecycleOwner = arguments.lifecycleOwner
    private val paginator: PaginationRequestListener = arguments.paginationRequestListener

    private val pageRequestEvent = SingleLiveEvent<Unit>()

    var onRetry: () -> Unit = {}

    /**
     * Request the next page based on the paginationRequestType
     * The pagination state will be checked before executing the pagination
     * @param paginationRequestType
     */
    fun requestPaginationIfNeeded(
        componentRenderer: ComponentRenderer,
        paginationRequestType: PaginationRequestType
    ) {
        // Pagination is only forwarded when the renderer's own check allows it, so renderers that
        // don't paginate never reach the paginator.
        if (componentRenderer.isPaginated) {
            requestPage(
                componentRenderer.component,
                paginationRequestType
            )
        }
    }

    /**
     * Observes if there is a change in the lce state and requests an update due to pagination if needed.
     */
    fun observeEdges(componentRenderer: ComponentRenderer) {
        // Earlier observers for this owner are removed first, so calling this method again does
        // not stack duplicate observers that would each request a page.
        edges.removeObservers(lifecycleOwner)
        if (componentRenderer.isPaginated) {
            edges.observe(
                lifecycleOwner,
                createEdgeObserver(componentRenderer.component)
            )
        }
    }

    /**
     * Forwards the pagination request to the paginator.
     */
    fun requestPage(
        componentRenderer: LunaComponent,
        paginationRequestType: PaginationRequestType
    ) {
        paginator.onPaginationRequest(componentRenderer, paginationRequestType)
    }

    /**
     * Observes changes to the state of clients using the observeEdges method.
     * Only on Idle pagination is requested.
     */
    private fun createEdgeObserver(renderer: LunaComponent) =
        Observer<PageState> { edge ->
            if (edge is PageState.Idle) {
                // Each Idle state triggers one infinite-scroll request, and states other than Idle
                // are ignored.
                requestPage(
                    renderer,
                    PaginationRequestType.InfiniteScrollRequest
                )
            }
        }
}
