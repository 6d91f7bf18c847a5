/*
 * Builds a one-channel up-next schedule from ListVideoModel rows and fills holes in it with
 * generated rows. buildUpNext keeps the channel's rows and narrows them to those ending after now.
 * combineUpNext then puts a generated current row in front when that list is empty or its first
 * row is not live. insertGaps walks the list and adds a generated row wherever one row's end
 * differs from the next row's start. createUpNextItem builds every generated row and marks it live
 * only when now lies inside its span.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.ItemType
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.findLogoGrayscale
import com.veltavo.tve.ui.components.utils.findDefaultImage
import java.util.Date

object UpNextMapper {
    /** The schedule items of [currentChannel] from now on, with fallback items filling the gaps. */
    fun mapItems(items: List<ContentItem>, currentChannel: ContentEntry?): List<ContentItem> =
        UpNextMapper2().buildUpNext(items, currentChannel)

    fun buildUpNext(
        items: List<ListVideoModel>,
        currentChannel: ContentEntry?,
    ): List<ListVideoModel> {
        val nowUtcDate = Date()

        val filteredByChannel = filterByChannel(items, currentChannel)
        val filteredForUpNext = filteredByChannel
            .filter { it.scheduleEnd?.after(nowUtcDate) ?: false }

        val combinedItems =
            combineUpNext(filteredByChannel, filteredForUpNext, currentChannel)
        return combinedItems
    }

    fun filterByChannel(
        items: List<ListVideoModel>,
        currentChannel: ContentEntry?,
    ): List<ListVideoModel> {
        // A null channel keeps all rows; a channel with a null id matches only rows whose channel
        // id is the empty string.
        if (currentChannel == null) {
            return items
        }
        return items.filter { it.channel?.id == currentChannel.id.orEmpty() }
    }

    private fun combineUpNext(
        fullList: List<ListVideoModel>,
        upNextList: List<ListVideoModel>,
        currentChannel: ContentEntry?,
    ): List<ListVideoModel> {
        // The current row is added when nothing is upcoming or the first upcoming row's isLive is
        // false; a null isLive adds none.
        val hasJustAiredItem = upNextList.isEmpty() || upNextList.firstOrNull()?.isLive == false
        val finalUpNextList = upNextList.toMutableList()
        if (hasJustAiredItem) {
            finalUpNextList.add(0, createCurrentItem(fullList, upNextList, currentChannel))
        }

        return insertGaps(finalUpNextList, currentChannel)
    }

    private fun createCurrentItem(
        fullList: List<ListVideoModel>,
        upNextList: List<ListVideoModel>,
        currentChannel: ContentEntry?,
    ): ListVideoModel {
        // The current row runs from the end of the last row that already ended to the start of the
        // first upcoming row. For example, it covers 10:00 to 10:30 when the last show ended at
        // 10:00 and the next starts at 10:30. With nothing upcoming its end is null, so it is
        // never live.
        val lastItem = findLastPlayed(fullList)
        val chan = lastItem?.channel ?: currentChannel
        val byDate: ListVideoModel? = firstOrFallback(upNextList, chan)
        val lastItemChan = byDate?.channel ?: currentChannel
        return createUpNextItem(lastItemChan, byDate?.scheduleStart, lastItem?.scheduleEnd)
    }

    private fun findLastPlayed(items: List<ListVideoModel>): ListVideoModel? {
        val nowUtcDate = Date()
        val filteredForHeader =
            items
                .filter {
                    it.scheduleEnd?.before(nowUtcDate) ?: false
                }
        // This goes by list order, so the last past row in input order wins, not the one with the
        // latest end time.
        return filteredForHeader.lastOrNull()
    }

    private fun insertGaps(
        itemsList: List<ListVideoModel>,
        currentChannel: ContentEntry?,
    ): List<ListVideoModel> {
        val listWithItems = mutableListOf<ListVideoModel>()
        // The first row is added up front and each loop step with an end time adds the following
        // row, so rows keep their order.
        itemsList.firstOrNull()?.let { listWithItems.add(it) }

        itemsList.forEachIndexed { i, it ->
            if (i != itemsList.size - 1 && it.scheduleEnd != null) {
                val nextItem = itemsList[i + 1]
                // Example: A 10:00–11:00 and B 11:30–12:00 give A, a gap row 11:00–11:30, then B;
                // if now is 11:15, the gap row is live.
                if (isDifferentAirDate(it, nextItem)) {
                    val chan = nextItem.channel ?: currentChannel
                    listWithItems.add(
                        createUpNextItem(
                            chan,
                            nextItem.scheduleStart,
                            it.scheduleEnd
                        )
                    )
                }
                listWithItems.add(nextItem)
            }
        }
        return listWithItems
    }

    /**
     * Dates are compared by equality, so two null times count as the same and a null against a set
     * time counts as different.
     */
    private fun isDifferentAirDate(lastItem: ListVideoModel, it: ListVideoModel): Boolean =
        lastItem.scheduleEnd != it.scheduleStart

    private fun firstOrFallback(
        list: List<ListVideoModel>,
        currentChannel: ContentEntry?,
    ): ListVideoModel? {
        return if (list.isEmpty()) {
            createUpNextItem(
                currentChannel,
                null,
                null
            )
        } else {
            list.firstOrNull()
        }
    }

    /**
     * Callers pass the next row's start as start and the previous row's end as end. Storing end as
     * scheduleStart and start as scheduleEnd therefore makes the row span the gap.
     */
    private fun createUpNextItem(
        channel: ContentEntry?,
        start: Date?,
        end: Date?
    ): ListVideoModel {
        val between = isNowBetween(end, start)
        val streamType = between.toStreamType()
        return ListVideoModel(
            collectionId = "",
            type = ContentType.ItemKindIcon,
            id = channel?.id.orEmpty(),
            image = channel?.images.findDefaultImage()?.url.orEmpty(),
            networkLogo = channel?.images.findLogoGrayscale()?.url.orEmpty(),

            playbackAllowed = channel?.available ?: true,
            template = "",
            channel = channel,
            isIdea = false,
            listSecondaryTextAlign = "",
            scheduleStart = (end),
            scheduleEnd = (start),
            uiFeature = "Up Next",
            alwaysPipPlayer = between,
            gradient = true,
            isLive = between,

            routeUrl = channel?.routeUrl.orEmpty(),
            scheduleEventId = null,
            scheduleEndpointChannelId = "",
            description = "",
            buttonText = "",
            url = "",

            title = "",
            videoType = streamType.value,
            airDate = null,
            entry = null,
            itemProperties = null,
            remainingLabel = null,
            customIconValue = null,
            startDate = null,
            textAlignment = null,
            altReferralTagData = null,
            pedestal = null,
            statsData = null,
            height = null,
            width = null,
            s1ItemId = null,
            desktopLayout = null,
            desktopRatio = null,
            showName = null,
            isFavorite = false,
            parentCollectionId = null,
            internalName = null,
            moreInfoSlug = null
        )
    }

    private fun Boolean.toStreamType(): ItemType {
        return if (!this) {
            ItemType.LISTING
        } else {
            ItemType.LIVE
        }
    }

    // The gap opens at the previous item's end and closes at the next item's start.
    private fun isNowBetween(end: Date?, start: Date?): Boolean {
        if (start != null && end != null) {
            val nowUtc: Date = Date()
            // Both bounds are inclusive, and a missing bound means the row is not live.
            return nowUtc >= (end) && nowUtc <= (start)
        }
        return false
    }
}
