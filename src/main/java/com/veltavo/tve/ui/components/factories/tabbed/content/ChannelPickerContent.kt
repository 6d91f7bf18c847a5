/*
 * Tab content that binds its view to the "channel.id" filter and lays it out as a channel picker.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView

class ChannelPickerContent(component: TabbedContentView, clickListener: ComponentRenderer.ComponentBinding) :
    BaseTabbedContent(component, clickListener) {
    override fun bind(componentRenderer: ComponentRenderer) {
        // If no filter has this id, the filter row is empty but items still bind.
        bindFilter(componentRenderer, "channel.id", ElementType.CHANNELPICKER)
    }
}
