/*
 * When the renderer has an item, the metadata view starts observing collection items. Otherwise it
 * shows a live fallback, but only if there is no video player component.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.extensions.getVideoPlayerComponent
import com.veltavo.tve.ui.components.views.CollectionItemView

class VideoPlayerMetadataBinder(
    val videoPlayerMetadataWidget: CollectionItemView
) : ComponentViewHolder(videoPlayerMetadataWidget) {
    override fun bind(componentRenderer: ComponentRenderer) {
        val contentItem = componentRenderer.items.firstOrNull()
        if (contentItem != null) {
            videoPlayerMetadataWidget.observeCollectionItems()
        } else if (componentRenderer.getVideoPlayerComponent() == null) {
            videoPlayerMetadataWidget.showLiveFallback()
        }
    }
}
