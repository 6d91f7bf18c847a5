package com.veltavo.tve.ui.components.views.contentgrid

import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel

interface ContentGridItemListener {
    /**
     * Notifies when the rail has been updated.
     * @param rail The updated row.
     * */
    fun onRailUpdated(rail: ListVideoModel)

    /**
     * Notifies when a content grid item has been clicked.
     * @param item The clicked item.
     * */
    fun onItemClick(item: ContentModel, itemCoordinates: Int)
}
