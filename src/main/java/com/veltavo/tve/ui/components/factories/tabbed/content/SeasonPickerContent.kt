/*
 * Tab content that binds its view to the "seasonNumber" filter and lays it out as a season picker.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView

class SeasonPickerContent(component: TabbedContentView, clickListener: ComponentRenderer.ComponentBinding) :
    BaseTabbedContent(component, clickListener) {
    override fun bind(componentRenderer: ComponentRenderer) {
        bindFilter(componentRenderer, "seasonNumber", ElementType.SEASONPICKER)
    }
}
