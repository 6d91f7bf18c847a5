/*
 * Routes taps on highlight rows: non-video models are ignored, fallback video items open their URL
 * through the renderer, and any other video item calls rendererBinder.handleItemClick, which
 * throws if that lateinit binder has not been assigned yet.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel

class RendererListItemHandler(
    item: ComponentRenderer,
    arguments: RenderArguments,
    private val renderer: TabbedContentRenderer
) :
    TabbedContentBase(item, arguments) {

    override fun onItemClicked(listItemModel: ContentModel, position: Int) {
        (listItemModel as? ListVideoModel)?.let {
            renderer.apply {
                if (it.isFallbackItem)
                    it.openItemUrl()
                else
                    rendererBinder.handleItemClick()
            }
        }

    }
}
