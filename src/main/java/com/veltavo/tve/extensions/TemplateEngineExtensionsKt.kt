/*
 * Extension helpers that read a template renderer's loaded component state and classify the page
 * it belongs to. Most lookups walk page?.pages, take the first sub-page whose collection has a
 * given slug, and then take that collection's first item. A null at any step makes the whole
 * lookup null. Other helpers derive channel filter data, map the shown items to carousel models,
 * or test pageType, layoutType, gridType and the blueprint name.
 */
package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.FilterOption
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.FeatureManager
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.mappers.listVideoMapper
import com.veltavo.tve.ui.components.mappers.mapChannelFilters
import com.veltavo.tve.ui.components.models.ListVideoModel

/** The component's loaded state (all its items, its page and filters), which the renderer shows a slice of. */
val ComponentRenderer.contentState: LunaComponent
    get() = component

/** The options of the filter [filterId] (e.g. the channels of "channel.id"). */
fun LunaComponent.getFilterValues(filterId: String): List<FilterOption> = getOptionsFor(filterId)

/**
 * Maps the options of the "channel.id" filter to content entries and passes the login state on to
 * the mapper.
 */
fun ComponentRenderer.getChannelItems(userLoginState: Availability): List<ContentEntry> =
    contentState.getFilterValues("channel.id").mapChannelFilters(userLoginState)

/**
 * Returns -1 when no filter has the id "channel.id".
 */
fun ComponentRenderer.getChannelIndex(): Int =
    filters.indexOfFirst { it.id == "channel.id" }

/**
 * Returns the position, within the full content list, of the item whose video equals the first
 * shown item's video. Returns -1 when no item matches.
 */
fun ComponentRenderer.indexOfCurrentItem(): Int {
    val itemWithVideo = contentState.contentItems
    val currentShowItem = items.firstOrNull()?.video
    return itemWithVideo.indexOf(contentState.contentItems.firstOrNull { it.video == currentShowItem })
}

/**
 * Each model gets its index within the shown items, not within the full content list.
 */
fun ComponentRenderer.getCarouselItems(): List<ListVideoModel> =
    items.mapIndexed { index, contents ->
        listVideoMapper(contents, this, index)
    }

// 0 when the first item is a movie, 1 otherwise
fun ComponentRenderer.firstItemTypeCode(): Int =
    if (items.firstOrNull()?.contentType != ContentType.MOVIE_KIND) {
        // An empty items list also ends here, because null never equals MOVIE_KIND.
        1
    } else {
        0
    }

/**
 * Uses the first video's entry from the live-player blueprint collection. Falls back to
 * getUpNextEntry when that collection, its first item, its video or the entry is missing.
 */
fun ComponentRenderer.getLivePlayerEntry(): ContentEntry? {
    return contentState.page?.pages?.firstOrNull {
        it.collection?.slug == "live-video-player-blueprint-collection"
    }?.collection?.items?.firstOrNull()?.video?.contentEntry
        ?: getUpNextEntry()
}

/** How a schedule renders: beside the page's live player (code 1: from the live item's start, with the up-next header) or alone (0). */
enum class ScheduleRenderType(val code: Int) { SCHEDULE(0), LIVE_PLAYER(1) }

/**
 * LIVE_PLAYER whenever the live-player blueprint collection yields a first video, otherwise
 * SCHEDULE.
 */
val ComponentRenderer.renderType: ScheduleRenderType
    get() = if (getLivePlayerBlueprintItem() != null) ScheduleRenderType.LIVE_PLAYER else ScheduleRenderType.SCHEDULE

/** Whether the signed-in account holds entitlements (the server's answer luna stores, from luna's own Koin). */
val LunaComponent.isSubscribed: Boolean
    get() = KoinManager.getKoin().get<FeatureManager>().hasEntitlements()

fun ComponentRenderer.getLivePlayerBlueprintItem(): Video2? {
    val blueprintCollectionEntry = contentState.page?.pages?.firstOrNull {
        it.collection?.slug == "live-video-player-blueprint-collection"
    }
    return blueprintCollectionEntry?.collection?.items?.firstOrNull()?.video
}

/**
 * Searches blueprintPage rather than the component state's page, and returns the whole first item,
 * not just its video.
 */
fun ComponentRenderer.getVideoPlayerComponent(): ContentItem? =
    blueprintPage?.pages?.firstOrNull {
        it.collection?.slug == "video-player-blueprint-component"
    }?.collection?.items?.firstOrNull()

/**
 * Matches the "channel.id" options against the id stored in selectedIds at the channel filter's
 * position.
 */
fun ComponentRenderer.getCurrentChannel(): FilterOption? {
    val selectedIndex = getChannelIndex()
    return getOptionsFor("channel.id").firstOrNull { it.id == selectedIds[selectedIndex] }
}

fun ComponentRenderer.getUpNextEntry(): ContentEntry? =
    contentState.page?.pages?.firstOrNull {
        it.collection?.slug == "up-next---blueprint"
    }?.collection?.items?.firstOrNull()?.video?.contentEntry

fun ComponentRenderer.isHighlightMiniChannelPage(): Boolean =
    blueprintPage?.blueprintName == "generic-channel-blueprint-page" &&
            gridType == ContentGridType.HIGHLIGHT_MINI.value

fun ComponentRenderer.isOnNowPage(): Boolean {
    return pageType == "on-now"
}

fun ComponentRenderer.isHomePageSubscribed(): Boolean {
    // The case-insensitive check is false for a null blueprint name. Because && short-circuits,
    // the Koin lookup inside isSubscribed runs only on home pages.
    return blueprintPage?.blueprintName.equals("home", true) && contentState.isSubscribed
}

fun ComponentRenderer.isCircleContentGrid(): Boolean {
    return layoutType == "content-grid" &&
            gridType == ContentGridType.CIRCLE.value
}

fun ComponentRenderer.isSearchResultPlaylists(): Boolean {
    return pageType == "search-result-playlists"
}
