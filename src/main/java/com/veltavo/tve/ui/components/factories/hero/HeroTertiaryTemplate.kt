/*
 * Defines the tertiary hero component for series and channel content, with one renderer whose view
 * holder is a HeroNetworkBinder around a NetworkHubHeroView.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.ui.components.views.hero.NetworkHubHeroView

class HeroTertiaryTemplate(templateId: String) :
    LunaComponent(
        templateId,
        listOf(
            ContentType.SeriesKind, ContentType.ChannelKind
        )
    ) {

    override fun getComponentRenderers(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this) {
                override fun createViewHolder(arguments: RenderArguments):
                    ComponentViewHolder {
                    // The view gets only a context and a lifecycle owner; its content arrives
                    // later through HeroNetworkBinder.bind.
                    return HeroNetworkBinder(
                        NetworkHubHeroView(
                            context = arguments.context,
                            lifecycleOwner = arguments.lifecycleOwner
                        )
                    )
                }
            }
        )
    }
}
