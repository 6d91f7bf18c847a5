/*
 * Fills a show hero view from a component renderer's items. The binder first hands the renderer to
 * the view. It maps the first item to hero content when that item has a show, then picks a
 * background image. The image choice depends on the device class, so a phone may show an image
 * from a different item in the list than a tablet would.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.mappers.getHeroContentMapper as heroContentMapper
import com.veltavo.tve.ui.components.mappers.getImageMapper as imageMapper
import com.veltavo.tve.ui.components.views.hero.ShowHeroView

class ContentHeroBinder(
    private val contentHeroWidget: ShowHeroView
) : ComponentViewHolder(contentHeroWidget) {

    override fun bind(componentRenderer: ComponentRenderer) {
        contentHeroWidget.setComponentRenderer(componentRenderer)

        // With an empty item list, the view only gets its renderer set and nothing is mapped.
        componentRenderer.getItems().firstOrNull()?.let { contentItem ->
            contentItem.show?.let {
                contentHeroWidget.bind(heroContentMapper(contentItem, componentRenderer))
            }
            bindBackgroundImage(contentItem, componentRenderer)
        }
    }

    private fun bindBackgroundImage(contentItem: ContentItem, componentRenderer: ComponentRenderer) {

        // If the first item has no image, no background is bound, even when a later item has one.
        if (contentItem.image != null) {
            val context = contentHeroWidget.context
            if (!context.isTablet()) {
                // On phones, an item carrying the "alternate" image is preferred
                val alternateContentItem = componentRenderer.getItems().firstOrNull {
                    it.image?.kind == "alternate"
                }
                // Example on a phone: for items [A, B] where only B's image kind is "alternate",
                // this calls imageMapper(B, true). With no such item it calls imageMapper(A,
                // false).
                contentHeroWidget.bindImageOnly(
                    imageMapper(
                        alternateContentItem ?: contentItem,
                        alternateContentItem != null
                    )
                )
            } else {
                contentHeroWidget.bindImageOnly(
                    imageMapper(
                        contentItem,
                        true
                    )
                )
            }
        }
    }
}
