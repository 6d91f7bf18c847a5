/*
 * Binds a network hub hero from the renderer's first item, mapping that item only when it has a
 * channel.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.ui.components.mappers.getNetworkHubMapper as networkHubMapper
import com.veltavo.tve.ui.components.views.hero.NetworkHubHeroView

class HeroNetworkBinder(
    private val heroNetworkWidget: NetworkHubHeroView
) : ComponentViewHolder(heroNetworkWidget) {

    override fun bind(componentRenderer: ComponentRenderer) {

        // The safe cast gives null if the view is of another type, and then bind does nothing.
        val heroWidget = view as? NetworkHubHeroView

        componentRenderer.getItems().firstOrNull()?.let {
            if (it.channel != null && heroWidget != null) {
                heroWidget.bind(networkHubMapper(componentRenderer, it))
            }
        }
    }
}
