/*
 * Adapts a video-list component view to the template engine's view holder. On each render it takes
 * the first carousel item, tags it with its position and binds it to the view. It then lets an
 * optional pagination controller watch the renderer's edges.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.extensions.getCarouselItems
import com.veltavo.tve.extensions.indexOfCurrentItem
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.BaseComponentView

internal class CardRenderer(
    component: BaseComponentView<in ListVideoModel>,
    private val paginationListener: PaginationController?,
) : ComponentViewHolder(component) {

    /**
     * The cast is sound for binding, because a view declared to accept ListVideoModel or a
     * supertype can take a ListVideoModel.
     */
    @Suppress("UNCHECKED_CAST")
    private val listVideoComponent = component as BaseComponentView<ListVideoModel>

    override fun render(componentRenderer: ComponentRenderer) {
        val items = componentRenderer.getCarouselItems()
        // Only the first item is shown; an empty list leaves the view untouched and skips
        // pagination observation.
        val model = items.firstOrNull()

        model?.let {
            it.setParentIndex(componentRenderer.indexOfCurrentItem())
            listVideoComponent.bindModel(it)
            paginationListener?.observeEdges(componentRenderer)
        }
    }
}
