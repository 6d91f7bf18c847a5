package com.veltavo.tve.ui.components.views.contentgrid

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.veltavo.luna.PresenterState
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.features.LoginFeature.AuthModeLauncher
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener.PaginationRequestType
import com.veltavo.tve.eventmanager.componenteventtriggers.ClickEventListener
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.mappers.getComponentTitle
import com.veltavo.tve.ui.components.mappers.toListModel
import com.veltavo.tve.utils.EntitlementGate
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Holder of a content grid: binds the renderer's items to the grid, renders a selected item through
 * the page's component binding once the entitlement gate lets it pass, asks for more pages when the
 * grid reaches its end or its load-more button is pressed, and follows the presenter state (loading
 * shows the empty template, a finished update hides the shimmer).
 */
class ContentGridViewHolder(
    private val grid: ContentGrid,
    private val eventListener: ComponentRenderer.ComponentBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val pagination: PaginationController,
    private val stateStore: LiveData<PresenterState>,
) : ComponentViewHolder(grid), KoinComponent {

    companion object {
        /**
         * Set when a tab of a links component is selected: the click that follows belongs to the
         * tab switch, so the grid drops it (once) instead of opening an item.
         */
        var isSuppressClicks: Boolean = false
    }

    private val clickEventListener: ClickEventListener by inject()

    override fun renderComponent(componentRenderer: ComponentRenderer) {
        val items = componentRenderer.items
        val models = items.mapIndexed { index, item -> toListModel(item, componentRenderer, index) }
        grid.setTitle(getComponentTitle(componentRenderer))
        // The cards are drawn for the template the grid was built with.
        grid.componentTemplate = grid.config.template
        grid.bindItems(models)
        grid.bindListeners(IdCallback { id -> onItemSelected(componentRenderer, items, id) }, models, object : ContentGridItemListener {
            // A fallback card and the My List link card open their item as the other cards do.
            override fun onRailUpdated(rail: ListVideoModel) = onItemSelected(componentRenderer, items, rail.id.orEmpty())
            override fun onItemClick(item: ContentModel, itemCoordinates: Int) = onItemSelected(componentRenderer, items, item.id.orEmpty())
        })
        grid.setLoadMoreButton(grid.config.loadMore && models.isNotEmpty()) {
            pagination.requestPaginationIfNeeded(componentRenderer, PaginationRequestType.ManualRequest)
        }
        pagination.observeEdges(componentRenderer)
        stateStore.removeObservers(lifecycleOwner)
        stateStore.observe(lifecycleOwner) { state ->
            when (state) {
                PresenterState.LoadingState -> grid.applyTemplate(grid.config.template)
                PresenterState.UpdateState -> grid.hideShimmer()
                else -> Unit
            }
        }
    }

    private fun onItemSelected(componentRenderer: ComponentRenderer, items: List<ContentItem>, id: String) {
        if (isSuppressClicks) {
            isSuppressClicks = false
            return
        }
        val item = items.firstOrNull { it.id == id } ?: return
        EntitlementGate.checkEntitlement(grid.context, item, lifecycleOwner, get<AuthModeLauncher>()) {
            eventListener.render(componentRenderer, item)
        }
        clickEventListener.triggerClickEvent(item, items.indexOf(item), componentRenderer)
    }
}
