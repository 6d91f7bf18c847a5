/*
 * Loads the next page of a collection when its renderer sits at the overflow boundary, then
 * returns the merged components through a callback. loadNextPage checks the config, the renderer's
 * position and its loaded state, then fetches and builds components on the io scheduler and merges
 * them on the main thread. Merging appends the fetched items to the first existing component's
 * page and points each new component at that page. Errors reach the callback as a failed Result.
 */
package com.veltavo.luna.presentation.viewmodel.helpers

import com.veltavo.luna.data.models.CategoriesPageItem
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.usecases.FilteredPageUseCase
import com.veltavo.luna.templateengine.ComponentBuilder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.TemplateEngineFeature
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Handles pagination loading logic for SonicPage items
 */
class PageItemsPaginationLoader(
    private val sonicPageMapper: ComponentBuilder,
    private val getPageFromUrlUseCase: FilteredPageUseCase,
    private val templateEngineFeature: TemplateEngineFeature
) {
    /**
     * Read once at construction, so a pagination config that appears later does not enable
     * loading.
     */
    private val templateEngineEnabled = templateEngineFeature.paginationConfig() != null
    private class PageLoadErrorHandler(
        private val callback: (Result<List<LunaComponent>>) -> Unit
    ) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            callback(Result.failure(error))
            Timber.e("Error fetching next page")
        }
    }
    /**
     * Loads the next page of items for a collection if appropriate
     */
    fun loadNextPage(
        params: PageItemsPaginationLoaderParams,
        pageLoadedCallback: (Result<List<LunaComponent>>) -> Unit
    ): Disposable? {
        val renderers = params.renderers
        val collectionId = params.collectionId

        if (!templateEngineEnabled || !isLastCollectionItem(renderers, collectionId)) {
            return null
        }
        
        val renderer = renderers?.firstOrNull { it.collectionId() == collectionId }
        // Only the first renderer with this collection id is checked, and one that is already
        // loaded stops the fetch.
        if (renderer == null || renderer.isLoaded()) return null

        return fetchPage(params.lastPageLoadRequest, params.currentPage)
            .subscribeOn(Schedulers.io())
            .map { page ->
                page.items to sonicPageMapper.buildComponents(page, params.lastPageLoadRequest)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (newItems, lunaComponents) ->
                    updatePageItems(params.lunaComponents, newItems, lunaComponents, pageLoadedCallback)
                },
                PageLoadErrorHandler(pageLoadedCallback)
            )
    }

    private fun isLastCollectionItem(
        renderers: List<ComponentRenderer>?,
        collectionId: String
    ): Boolean {
        // With 5 renderers and a page size of 3 the overflow is 2, so only a matching renderer at
        // index 2 counts as last.
        val isLast = (renderers?.indexOfFirst { it.collectionId() == collectionId } ?: -1) == getOverflowCount(renderers)

        // A null list, or one no longer than the page size, gives an overflow below 1 and always
        // allows loading.
        return isLast || (getOverflowCount(renderers) < 1)
    }

    /**
     * Fetches a specific page
     */
    private fun fetchPage(lastPageLoadRequest: PageLoadRequest, currentPage: Int): Single<Page> {
        // The page number is sent as a string under the items page-number key, alongside the last
        // request's url.
        return getPageFromUrlUseCase.getPage(
            lastPageLoadRequest.url, mutableMapOf("page[items.number]" to currentPage.toString())
        )
    }

    /**
     * Number of renderers beyond the configured maximum
     */
    private fun getOverflowCount(renderers: List<ComponentRenderer>?): Int {
        val totalRenderers = renderers?.size ?: 0
        // Falls back to 3 when the config or its page size is null.
        val maxRenderers = templateEngineFeature.paginationConfig()?.pageSize() ?: 3
        return totalRenderers - maxRenderers
    }

    /**
     * Updates the first component's page with new items and appends new LunaComponents
     */
    private fun updatePageItems(
        lunaComponents: List<LunaComponent>,
        pageItems: List<CategoriesPageItem>,
        components: List<LunaComponent>,
        pageLoadedCallback: (Result<List<LunaComponent>>) -> Unit
    ) {
        lunaComponents.firstOrNull()?.apply {
            // Mutates the existing component in place; if its page is null it stays null and no
            // items are added.
            page = page?.copy(items = page?.items.orEmpty() + pageItems)
        }

        components.onEach {
            // New components share the first component's updated page object, or null when there
            // is none.
            it.page = lunaComponents.firstOrNull()?.page
        }
        
        pageLoadedCallback(Result.success(lunaComponents + components))
    }

    companion object {
    }
}
