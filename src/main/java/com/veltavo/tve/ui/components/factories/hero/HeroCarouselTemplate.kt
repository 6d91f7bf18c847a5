/*
 * Defines the carousel hero component, which accepts icon, movie, series and default content types
 * and supplies one renderer. Each createViewHolder call builds a new carousel view with a click
 * listener tied to that renderer. It wraps the view in a HeroCarouselBinder and keeps the binder
 * in a field.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.ui.components.views.hero.HeroCarouselView as HeroCarouselWidget

class HeroCarouselTemplate(templateId: String) :
    LunaComponent(
        templateId, listOf(
            ContentType.ItemKindIcon,
            ContentType.MovieKind,
            ContentType.SeriesKind,
            ContentType.DefaultKind
        )
    ) {

    /**
     * Holds the binder from the latest createViewHolder call and is replaced on each call.
     */
    private lateinit var heroCarouselBinder: HeroCarouselBinder

    override fun getComponentRenderers(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this) {
                override fun createViewHolder(
                    arguments: RenderArguments
                ): ComponentViewHolder {
                    heroCarouselBinder =
                        HeroCarouselBinder(
                            HeroCarouselWidget(
                                context = arguments.context,
                                lifecycleOwner = arguments.lifecycleOwner,
                                clickListener = HeroCarouselClickListener(
                                    this,
                                    arguments
                                )
                            )
                        )
                    return heroCarouselBinder
                }
            }
        )
    }
}
