/*
 * Turns a list of scheduled content items into an up-next list with no holes in time. Items are
 * filtered to one show and trimmed to those not yet ended. Fallback items are then added in front
 * when nothing is airing at this moment, and between any two items whose end and next start
 * differ. Each fallback is a ContentItem wrapping a Video2 built by createContentItem, typed live
 * or listing by whether the current time falls inside its window. The class keeps no state, and
 * each call reads the clock through Date() on its own, so results shift as time passes.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.ItemType
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video2
import java.util.Date

/**
 * Derives an up-next list from a schedule, inserting fallback items wherever
 * the schedule leaves a time window uncovered.
 */
class UpNextMapper2 {

    /** Builds a fallback video covering the window from [startDate] to [endDate]. */
    fun createContentItem(
        sourceEntry: ContentEntry?,
        endDate: Date?,
        startDate: Date?
    ): Video2 {
        // An item is live only when both dates are set and now lies inside the closed range, e.g.
        // 20:00–21:00 at 20:30; null dates always give a listing item.
        val isLive = isAiringNow(startDate, endDate)
        val images = sourceEntry?.images ?: emptyList()
        // A missing entry yields a stub id, an empty image list, a playable item and an empty
        // route, so the fallback can still be shown.
        val id = sourceEntry?.id ?: "fallBackVideoId"
        val isPlayable = sourceEntry?.isPlayable ?: true
        val itemType = toItemType(isLive).value
        val title = sourceEntry?.title
        val route = sourceEntry?.route ?: Route.EmptyRoute
        return Video2(
            id = id, name = title.orEmpty(), channel = sourceEntry, images = images, videoType = itemType,
            route = route, scheduleStart = startDate, scheduleEnd = endDate, isPlaybackAllowed = isPlayable
        )
    }

    /**
     * An empty list yields a fallback with no start or end, so it is typed as a listing; otherwise
     * the first item is returned.
     */
    fun firstOrFallback(items: List<ContentItem>, entry: ContentEntry?): ContentItem? =
        if (items.isEmpty()) newFallbackItem(entry, null, null) else items.firstOrNull()

    fun singleFallbackList(entry: ContentEntry?): List<ContentItem> =
        listOf(newFallbackItem(entry, Date(), Date()))

    /** Keeps the items that have not ended yet and completes them with fallback items. */
    fun upcomingItems(items: List<ContentItem>, entry: ContentEntry?): List<ContentItem> {
        // Only items with an off-air date strictly after now survive, so items without a video or
        // end time are dropped. The full list is still passed on so the last ended item can set
        // the fallback start.
        val upcoming = items.filter { item -> item.video?.offAirDate?.after(Date()) == true }
        return ensureLeadingItem(items, upcoming, entry)
    }

    /** Returns the last item that has already ended. */
    fun lastInstanceOf(items: List<ContentItem>?): ContentItem? =
        items?.findLast { it.video?.offAirDate?.before(Date()) == true }

    fun buildUpNext(
        items: List<ContentItem>?,
        entry: ContentEntry?
    ): List<ContentItem> {
        val filteredItems = filterByShow(items, entry)
        // Null or empty after filtering gives one fallback item instead of an empty list.
        return if (!filteredItems.isNullOrEmpty()) {
            val candidates = upcomingItems(filteredItems, entry)
            val result = candidates.toMutableList()
            // The header goes after the first row, so [A, B, C] becomes [A, header, B, C]; a
            // single candidate gets no header.
            if (candidates.size > 1) {
                result.add(1, upNextHeaderItem(entry))
            }
            result.toList()
        } else {
            singleFallbackList(entry)
        }
    }

    /** Restricts [items] to those belonging to [entry]; no-op when [entry] is null. */
    fun filterByShow(items: List<ContentItem>?, entry: ContentEntry?): List<ContentItem>? {
        if (entry == null) return items
        // Items are matched by entry id, and a null entry id is compared as an empty string. Null
        // items stay null.
        val filteredItems = items?.filter { item ->
            item.video?.entry?.id == (entry.id ?: "")
        }
        return filteredItems ?: items
    }

    /** Builds the item covering the window from the last ended item to the first upcoming one. */
    fun buildFallbackItem(
        items: List<ContentItem>,
        upcoming: List<ContentItem>,
        entry: ContentEntry?
    ): ContentItem {
        // The window starts where the last ended item stopped, or now if none has ended, and ends
        // where the first upcoming item starts; with no upcoming item the end is read from a
        // dateless fallback.
        val last = lastInstanceOf(items)
        val firstVideo = firstOrFallback(upcoming, last?.entry ?: entry)?.video
        val sourceEntry = firstVideo?.entry ?: entry
        return newFallbackItem(
            sourceEntry,
            firstVideo?.airingDate,
            last?.video?.offAirDate ?: Date()
        )
    }

    fun buildScheduledUpNext(
        upNextList: List<ContentItem>,
        date: Date?,
        entry: ContentEntry?
    ): List<ContentItem> {
        // Keeps items that start strictly after now, so an item already airing is dropped here,
        // unlike in upcomingItems.
        val futureItems = upNextList.filter { item -> item.video?.airingDate?.after(Date()) == true }
        // A leading item is needed when nothing is left or when a given date differs from the
        // first start; e.g. date 20:00 and first item at 21:00 put a fallback from 20:00 to 21:00
        // at the front.
        val needsLeadingItem = futureItems.isEmpty() || differsFromDate(date, futureItems.firstOrNull())
        val result = futureItems.toMutableList()
        if (needsLeadingItem) {
            result.add(0, newFallbackItem(entry, futureItems.firstOrNull()?.video?.airingDate, date))
        }
        return fillGaps(result, entry)
    }

    fun toItemType(isLive: Boolean): ItemType =
        if (isLive) ItemType.LIVE else ItemType.LISTING

    /**
     * Uses Date equality, so any mismatch, overlap included, counts as a gap, and two null dates
     * count as no gap.
     */
    fun hasTimeGap(video: Video2?, nextVideo: Video2?): Boolean =
        video?.offAirDate != nextVideo?.airingDate

    /**
     * The range is closed and built from Comparable dates: both ends count as airing, and a start
     * after the end gives an empty range and false.
     */
    fun isAiringNow(startDate: Date?, endDate: Date?): Boolean =
        startDate != null && endDate != null && Date() in startDate..endDate

    /** Prepends a fallback item when the first upcoming item is not airing right now. */
    fun ensureLeadingItem(
        items: List<ContentItem>,
        upcoming: List<ContentItem>,
        entry: ContentEntry?
    ): List<ContentItem> {
        // Upcoming items only need to end after now, so the first one may still lie in the future;
        // the time until it starts is then covered by a fallback.
        val needsLeadingItem = upcoming.isEmpty() || !isAiringNow(
            upcoming.firstOrNull()?.video?.airingDate,
            upcoming.firstOrNull()?.video?.offAirDate
        )
        val result = upcoming.toMutableList()
        if (needsLeadingItem) {
            result.add(0, buildFallbackItem(items, upcoming, entry))
        }
        return fillGaps(result.toList(), entry)
    }

    fun newFallbackItem(
        sourceEntry: ContentEntry?,
        endDate: Date?,
        startDate: Date?
    ): ContentItem {
        val video = createContentItem(sourceEntry, endDate, startDate)
        // Ids are built from the entry id, so all fallbacks of one entry share an id, and a
        // missing entry or id puts the text null into it.
        return ContentItem(
            id = "fallback_item_${sourceEntry?.id}", contentType = ContentType.ItemKindIcon, video = video
        )
    }

    /** Inserts fallback items between consecutive items whose times do not meet. */
    fun fillGaps(items: List<ContentItem>, entry: ContentEntry?): List<ContentItem> {
        // Empty input gives an empty list, and a single item comes back unchanged.
        val result = mutableListOf<ContentItem>()
        items.firstOrNull()?.let(result::add)
        items.forEachIndexed { i, current ->
            if (i != items.size - 1) {
                val next = items[i + 1]
                // No fallback is added when the current item has no end; otherwise one spans from
                // current end to next start, e.g. A 18–19 and B 20–21 give A, fallback 19–20, B.
                if (current.video?.offAirDate != null && hasTimeGap(current.video, next.video)) {
                    result += newFallbackItem(
                        next.video?.entry ?: entry,
                        next.video?.airingDate,
                        current.video?.offAirDate
                    )
                }
                result += next
            }
        }
        return result
    }

    /**
     * Built with no dates, so its video is always typed as a listing.
     */
    fun upNextHeaderItem(entry: ContentEntry?): ContentItem {
        val video = createContentItem(entry, null, null)
        return ContentItem(
            id = "upNext", contentType = ContentType.ItemKindIcon, video = video
        )
    }

    /**
     * A null date never differs; a set date differs from a missing item or a missing start.
     */
    fun differsFromDate(date: Date?, item: ContentItem?): Boolean =
        date != null && date != item?.video?.airingDate
}
