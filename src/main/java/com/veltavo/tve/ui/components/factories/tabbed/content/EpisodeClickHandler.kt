/*
 * Standalone episode click handler, apart from any view holder. It looks up the clicked model's id
 * among the renderer's items, binds the match through the click listener and tracks an
 * "episode_details" selection.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.ui.components.models.ListVideoModel

class EpisodeClickHandler(
    private val componentRenderer: ComponentRenderer,
    private val clickListener: ComponentRenderer.ComponentBinding,
) : EpisodeClickListener {
    /**
     * Does nothing when no item has the model's id.
     */
    override fun onClick(model: ListVideoModel) {
        componentRenderer.items.find { it.id == model.id }?.let { item ->
            clickListener.bind(componentRenderer, item)
            ApptentiveTracker().trackSelected("episode_details")
        }
    }
}
