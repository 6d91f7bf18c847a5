package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * Receives taps on an episode row.
 */
interface EpisodeClickListener {
    fun onClick(model: ListVideoModel)

    /** The name the list click handlers hand an episode over under. */
    fun onEpisodeClick(model: ListVideoModel) = onClick(model)
}
