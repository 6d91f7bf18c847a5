/*
 * Turns channel entries into ListVideoModel rows for a channel list, reusing cached rows where it
 * can. mergeChannels walks the channels in order. For each channel it takes the cached
 * ListVideoModel with the same channel path, or else builds a fresh row through
 * channelToVideoModel. The result has one row per channel in channel order, so cached rows whose
 * channel is absent are dropped. findFirstUpNextItem separately reads the first item of the
 * blueprint's first page card collection.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.utils.isValid
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.findDefaultImage
import com.veltavo.tve.ui.components.utils.findLogoGrayscaleOrFirst

object ChannelMapper {

    /**
     * Fresh rows take their id, route, images and url from the entry and allow playback unless the
     * entry says false. They carry fixed live-type placeholder text.
     */
    private fun channelToVideoModel(
        it: ContentEntry,
    ): ListVideoModel = ListVideoModel(
        collectionId = "",
        type = ContentType.ItemKindIcon,
        id = it.id.orEmpty(),
        image = it.images.findDefaultImage()?.url.orEmpty(),
        networkLogo = it.images.findLogoGrayscaleOrFirst()?.url.orEmpty(),

        playbackAllowed = it.available ?: true,
        template = ContentGridType.STANDARD.value,
        channelAdsContext = null,
        pedestal = null,
        listSecondaryTextAlign = "",
        channel = it,
        gradient = true,
        routeUrl = channelPath(it.id.orEmpty()),
        uiFeature = null,
        buttonText = "",
        scheduleEndpointChannelId = null,
        imaChannelId = null,
        imaUrl = null,
        imaSiteOverride = null,
        scheduleEnd = null,
        scheduleStart = null,
        alwaysPipPlayer = true,
        description = "No episode information available.",
        title = "Fallback",
        videoType = "LIVE",
        scheduleEventId = null,
        airDate = null,
        entry = null,
        itemProperties = null,
        isIdea = false,
        remainingLabel = null,
        customIconValue = null,
        startDate = null,
        textAlignment = null,
        altReferralTagData = null,
        statsData = null,
        height = null,
        width = null,
        s1ItemId = null,
        url = it.path,
        desktopLayout = null,
        desktopRatio = null,
        showName = null,
        isFavorite = false,
        parentCollectionId = null,
        internalName = null,
        moreInfoSlug = null
    )

    /**
     * For example, id 42 gives /channel/42 and an empty id gives /channel/.
     */
    fun channelPath(channelId: String) = "/channel/$channelId"

    /**
     * Returns null if the blueprint, its pages, the first page's card collection or its items are
     * missing or empty.
     */
    fun findFirstUpNextItem(componentRenderer: ComponentRenderer): ContentItem? =
        componentRenderer.findComponentBlueprint()?.pages?.firstOrNull()?.cardCollection?.items?.firstOrNull()

    fun mergeChannels(
        cachedItems: List<ContentModel>,
        channels: List<ContentEntry>
    ): MutableList<ListVideoModel> {
        val videoModels = mutableListOf<ListVideoModel>()
        // Only paths of cached ListVideoModel rows that pass isValid are kept; other model types
        // never match.
        val paths = cachedItems.map { (it as? ListVideoModel)?.channel?.path.orEmpty() }
            .filter { it.isValid() }
        videoModels.clear()
        channels.forEach {
            if (paths.contains(it.path)) {
                // The index is taken from cachedItems itself, at the first list video model
                // whose channel path matches.
                val videoModel = cachedItems.indexOfFirst { cached ->
                    (cached as? ListVideoModel)?.channel?.path == it.path
                }
                // Example: cached [A at /x, B at /y] and channels [/y, /z] give [B, fresh row for
                // /z]; with duplicate cached paths the first one wins.
                cachedItems.get(videoModel).let { it as ListVideoModel }.run {
                    videoModels.add(this)
                }
            } else {
                videoModels.add(channelToVideoModel(it))
            }
        }
        return videoModels
    }
}
