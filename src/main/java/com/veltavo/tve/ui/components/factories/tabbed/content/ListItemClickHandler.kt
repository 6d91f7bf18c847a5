/*
 * Routes taps on tabbed-content rows: non-video models are ignored, fallback video items open
 * their URL, others go to the episode listener when one was supplied, and the rest go to the
 * renderer's tabbedContentBinder.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel

class ListItemClickHandler(
    item: ComponentRenderer,
    arguments: RenderArguments,
    private val renderer: TabbedContentRenderer,
    private val episodeClickListener: EpisodeClickListener?
) :
    TabbedContentBase(item, arguments) {

    override fun onItemClicked(listItemModel: ContentModel, position: Int) {
        (listItemModel as? ListVideoModel)?.let {
            // tabbedContentBinder is lateinit in the renderer, so the last branch needs the
            // renderer's view holder to have been created first.
            renderer.apply {
                if (it.isFallbackItem)
                    it.openItemUrl()
                else if (episodeClickListener != null)
                    episodeClickListener.onEpisodeClick(it)
                else
                    tabbedContentBinder.onItemSelected(listItemModel)
            }
        }

    }
}
