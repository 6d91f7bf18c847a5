/*
 * Binds a ShowFilterComponent to its renderer's collections and selected index, and turns a tab
 * selection into a component click on that same renderer.
 */
package com.veltavo.tve.ui.components.factories.tabbed.page

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.ui.components.views.tabbed.page.ShowFilterComponent
import org.koin.core.component.KoinComponent

class TabsContainerFilterBinder(
    private val component: ShowFilterComponent,
    private val clickListener: ComponentRenderer.ComponentBinding
) :
    ComponentViewHolder(component), KoinComponent {

    private lateinit var componentRenderer: ComponentRenderer

    override fun bind(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
        component.bindModel(
            ShowFilterComponent.ShowFilterComponentModel(
                componentRenderer.collections,
                componentRenderer.config.selectedIndex
            )
        )
    }

    /**
     * bind must run first; until then componentRenderer is uninitialized and reading it throws.
     */
    fun filterTabs(index: Int) {
        // The index is passed as both position arguments.
        clickListener.onComponentClick(
            componentRenderer,
            index,
            index
        )
    }
}
