/*
 * Binds a tabbed content detail widget to the renderer's first carousel item.
 */
package com.veltavo.tve.ui.components.binders

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.extensions.getCarouselItems
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.tabbed.content.detail.TabbedContentDetailWidget

class TabbedContentDetailBinder(
    val component: TabbedContentDetailWidget
) : ComponentViewHolder(component) {
    override fun bind(componentRenderer: ComponentRenderer) {
        val item: ListVideoModel? = componentRenderer.getCarouselItems().firstOrNull()
        // With no carousel item, the widget is left as it was, because nothing is cleared or reset
        // here.
        item?.let {
            component.bind(item)
        }
    }
}
