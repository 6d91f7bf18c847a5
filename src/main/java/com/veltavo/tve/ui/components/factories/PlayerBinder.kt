/*
 * Binds a player collection view to the renderer's first item, or to the channel mapper's first
 * up-next item if there is none.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.player.ui.PlayerCollectionView
import com.veltavo.tve.ui.components.mappers.ChannelMapper

class PlayerBinder(
    val playerWidget: PlayerCollectionView
) : ComponentViewHolder(playerWidget) {
    override fun bind(componentRenderer: ComponentRenderer) {
        // The up-next lookup runs only when the renderer has no items, and if both are null the
        // player is not bound.
        val contentItem = findFirstItem(componentRenderer) ?: ChannelMapper.findFirstUpNextItem(componentRenderer)
        contentItem?.let {
            playerWidget.bind(it)
        }
    }

    fun findFirstItem(componentRenderer: ComponentRenderer): ContentItem? = componentRenderer.items.firstOrNull()
}
