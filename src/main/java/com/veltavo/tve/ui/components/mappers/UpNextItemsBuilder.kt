/*
 * Builds the up-next list for a renderer by choosing the time the list continues from. It hands
 * the items, that time and the live player entry to UpNextMapper2.buildScheduledUpNext. A null
 * mapper, or a null result from it, yields an empty list. For render type code 1, results with
 * more than one row get a header item in front.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.extensions.getLivePlayerBlueprintItem
import com.veltavo.tve.extensions.getLivePlayerEntry
import com.veltavo.tve.extensions.renderType
import java.util.Date

class UpNextItemsBuilder {

    fun buildUpNextList(
        componentRenderer: ComponentRenderer,
        upNextItems: List<ContentItem>,
        currentDayItems: MutableList<ContentItem>?,
        dateFormat: Date?,
        mapper: UpNextMapper2?
    ): List<ContentItem> {
        // Code 1 uses the live player item's start if it is still in the future, else dateFormat
        // if it is in the future, else the first up-next item's end. Other codes use the last
        // current-day item's start, else that same end.
        var lastItemEnd = when (componentRenderer.renderType.code) {
            1 -> {
                if (componentRenderer.getLivePlayerBlueprintItem()?.scheduleStart?.after(
                        Date()
                    ) == true
                ) {
                    componentRenderer.getLivePlayerBlueprintItem()?.scheduleStart
                } else {
                    if (dateFormat?.after(Date()) == true) {
                        dateFormat
                    } else {
                        upNextItems.firstOrNull()?.schedule?.scheduleEnd
                    }
                }
            }
            else -> currentDayItems?.lastOrNull()?.schedule?.scheduleStart
                ?: upNextItems.firstOrNull()?.schedule?.scheduleEnd
        }

        val upNextWithInsertedDividers =
            mapper?.buildScheduledUpNext(
                upNextItems,
                lastItemEnd,
                componentRenderer.getLivePlayerEntry()
            )?.toMutableList()
                ?: return listOf()

        if (componentRenderer.renderType.code == 1 &&
            upNextWithInsertedDividers.size > 1
        ) {
            upNextWithInsertedDividers.add(
                0, UpNextMapper2().upNextHeaderItem(componentRenderer.getLivePlayerEntry())
            )
        }
        return upNextWithInsertedDividers.toList()
    }
}
