/*
 * Adapts up-next data for the player screen. One buildUpNextList runs carousel items through
 * UpNextMapper and trims or re-times the first row against a reference date; the other hands
 * schedule data to a new UpNextItemsBuilder on each call. The reference date comes from the first
 * loaded model when it is airing now, else from the live player blueprint item.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.extensions.getCarouselItems
import com.veltavo.tve.extensions.getLivePlayerBlueprintItem
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import java.util.Date

internal fun dropFirst(list: List<ListVideoModel>, count: Int): List<ListVideoModel> =
    list.drop(count)

internal fun startOffset(date: Date?, item: ListVideoModel): Int =
    if ((date == null) || (date == item.airingDate)) 1 else 0

internal fun buildUpNextList(
    componentRenderer: ComponentRenderer,
    loadedUpNextList: List<ContentModel>
): List<ListVideoModel> {
    val items = componentRenderer.getCarouselItems()
    val upNextList = UpNextMapper.buildUpNext(items, null)

    val airingItem = findAiringItem(loadedUpNextList)
    // This value is an off-air date, the end of the airing item.
    val airingItemStartDate: Date? = airingItem?.offAirDate
        // If there is no airing item, fall back to the off-air date of the live player blueprint item
        ?: componentRenderer.getLivePlayerBlueprintItem()?.offAirDate

    // Compares with the second row: a null date, or one equal to its start, drops the first row;
    // otherwise the first row is kept and its start is moved to the reference date.
    val startIndex = startOffset(airingItemStartDate, upNextList[1])
    return if (startIndex == 0) {
        val adjusted = upNextList.toMutableList()
        adjusted[0] = adjusted[0].copy(scheduleStart = airingItemStartDate)
        adjusted
    } else {
        dropFirst(upNextList, startIndex)
    }
}

/**
 * Only the first loaded model is checked, and it is returned only when it is a ListVideoModel
 * airing now.
 */
internal fun findAiringItem(items: List<ContentModel>): ListVideoModel? =
    (items.firstOrNull() as? ListVideoModel)
        ?.takeIf { isAiringNow(it.airingDate, it.offAirDate) }

internal fun isAiringNow(startDate: Date?, endDate: Date?): Boolean =
    startDate != null && endDate != null && Date() in startDate..endDate

internal fun matchesDate(date: Date?, item: ListVideoModel): Boolean =
    date?.equals(item.airingDate) ?: true

/** The schedule form: the up-next rows of a live page, as [UpNextItemsBuilder] builds them. */
internal fun buildUpNextList(
    componentRenderer: ComponentRenderer,
    upNextItems: List<ContentItem>,
    currentDayItems: MutableList<ContentItem>?,
    dateFormat: Date?,
    mapper: UpNextMapper2?
): List<ContentItem> =
    UpNextItemsBuilder().buildUpNextList(componentRenderer, upNextItems, currentDayItems, dateFormat, mapper)
