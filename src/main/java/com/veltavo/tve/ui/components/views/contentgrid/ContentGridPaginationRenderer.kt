package com.veltavo.tve.ui.components.views.contentgrid

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.extensions.getCarouselItems
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.contentgrid.cards.LivePageCard

/**
 * A [ComponentViewHolder] that binds the first carousel item of a component to a [LivePageCard]
 * and hands the renderer to the [infinitePagination] controller.
 */
class ContentGridPaginationRenderer(
    private val component: LivePageCard,
    private val infinitePagination: PaginationController,
) : ComponentViewHolder(component) {

    /**
     * Only a component with at least one carousel item is bound. Otherwise nothing is bound and
     * pagination edges are not observed for this render.
     */
    override fun onRender(componentRenderer: ComponentRenderer) {
        val hydratedVideo: ListVideoModel? = componentRenderer.getCarouselItems().firstOrNull()
        if (hydratedVideo != null) {
            component.bind(hydratedVideo)
            infinitePagination.observeEdges(componentRenderer)
        }
    }
}
