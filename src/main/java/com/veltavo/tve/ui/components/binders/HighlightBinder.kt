/*
 * Binds a highlighted video view to the renderer's first carousel item, and opens episode details
 * for the renderer's first content item when its row is tapped.
 */
package com.veltavo.tve.ui.components.binders

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.extensions.getCarouselItems
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightVideoView
import org.koin.core.component.KoinComponent

class HighlightBinder(
    val component: HighlightVideoView,
    val itemClickListener: ComponentRenderer.ComponentBinding,
    val componentRenderer: ComponentRenderer
) : ComponentViewHolder(component), KoinComponent {
    override fun bind(componentRenderer: ComponentRenderer) {
        val item: ListVideoModel? = componentRenderer.getCarouselItems().firstOrNull()
        if (item != null) {
            component.bindModel(item)
        } else {
            // With no carousel item, the view's updates are cancelled instead of binding a model.
            component.cancelUpdates()
        }
    }

    /** A tap on the highlighted video's row opens its episode details. */
    fun handleItemClick() = openEpisodeDetails()

    fun openEpisodeDetails() {
        // first() throws when the renderer has no items, so a tap must only reach here once items
        // exist.
        val contentItem: ContentItem = componentRenderer.items.first()
        itemClickListener.onItemClick(componentRenderer, contentItem)

        // Tracking runs only after the click has been passed to the listener.
        ApptentiveTracker().trackSelected("episode_details")
    }
}
