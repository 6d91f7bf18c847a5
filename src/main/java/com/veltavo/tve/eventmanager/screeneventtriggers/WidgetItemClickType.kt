/*
 * Models the three widget interactions that WidgetEventTrigger.handleClick reports. The class is
 * sealed, so the when there must cover each case. isNew is nullable and defaults to false, and the
 * trigger treats null as not new.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.tve.ui.components.models.ContentModel

sealed class WidgetItemClickType {
    data class WidgetItemLongClick(
        var listItemModel: ContentModel,
        var position: Int,
        var isNew: Boolean? = false,
        var isFromContinueWatching: Boolean
    ) : WidgetItemClickType()

    data class WidgetItemInfoButtonClick(
        val listItemModel: ContentModel,
        val isNew: Boolean? = false
    ) : WidgetItemClickType()

    data class WidgetItemLoadMoreButtonClick(
        val targetText: String
    ) : WidgetItemClickType()
}
