/*
 * Converts the content items a component renderer holds into the UI models for list rows, hero
 * slots, carousels, playlists and channel filters. Each type-specific converter switches on the
 * item's content type and reads the matching nested object: the show for MovieKind, the video for
 * ItemKindIcon, the card for SeriesKind and the entity for ChannelKind. A type it does not map
 * raises UpNextMappingException. The renderer supplies the collection id, template type, labels
 * and section title that every model carries. Function-typed values at the top expose the
 * converters, and toListModel dispatches through them to the per-type list converters.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.FilterOption
import com.veltavo.luna.data.models.Image
import com.veltavo.luna.data.models.PlayableWindow
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.extensions.progress
import com.veltavo.tve.extensions.getSeasonEpisodeDuration
import com.veltavo.tve.extensions.hasSingleOrNoItems
import com.veltavo.tve.extensions.isLiveOrUpcoming
import com.veltavo.tve.extensions.isMarkedComplete
import com.veltavo.tve.extensions.isPersonalizedAiRail
import com.veltavo.tve.extensions.toVideoMetadata
import com.veltavo.tve.extensions.getAccessibilityLabel
import com.veltavo.tve.presentation.utils.getCoverArtworkUrl
import com.veltavo.tve.presentation.utils.getFirstItemLabel
import com.veltavo.tve.presentation.utils.getHeroCoverImageUrl
import com.veltavo.tve.presentation.utils.getItemButtonText
import com.veltavo.tve.presentation.utils.getItemImageUrl
import com.veltavo.tve.presentation.utils.getItemImages
import com.veltavo.tve.presentation.utils.getItemSubtitle
import com.veltavo.tve.presentation.utils.getItemThumbnailUrl
import com.veltavo.tve.presentation.utils.getLogoGrayscaleUrl
import com.veltavo.tve.presentation.utils.getPosterWithLogoUrl
import com.veltavo.tve.presentation.utils.getTextOrEmpty
import com.veltavo.tve.presentation.utils.joinTexts
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.ContentModel as HeroModel
import com.veltavo.tve.ui.components.models.HeroNetworkHubModel
import com.veltavo.tve.ui.components.models.ListChannelModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PlaylistModel
import com.veltavo.tve.ui.components.models.VideoAvailabilityWindow
import com.veltavo.tve.ui.components.models.VideoPlayerMetadataModel
import com.veltavo.tve.ui.components.utils.findCoverArtwork
import com.veltavo.tve.ui.components.utils.findLogo
import com.veltavo.tve.ui.components.utils.findDefaultImage
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.tve.extensions.getCoverArtworkUrl
import com.veltavo.tve.extensions.getFirstItemLabel
import com.veltavo.tve.extensions.getHeroCoverImageUrl
import com.veltavo.tve.extensions.getItemButtonText
import com.veltavo.tve.extensions.getItemImageUrl
import com.veltavo.tve.extensions.getItemImages
import com.veltavo.tve.extensions.getItemSubtitle
import com.veltavo.tve.extensions.getItemThumbnailUrl
import com.veltavo.tve.extensions.getLogoGrayscaleUrl
import com.veltavo.tve.extensions.getPosterWithLogoUrl
import com.veltavo.tve.extensions.getTextOrEmpty
import com.veltavo.tve.extensions.isUnavailable
import com.veltavo.tve.extensions.orEmpty

/**
 * The Boolean is passed on as toListModels' second argument, which only SeriesKind entries use, as
 * their playback flag.
 */
internal val getComponentMapper:
    (ComponentRenderer, layoutId: Boolean) -> List<HeroCarouselItemModel> =
    ::toListModels

/**
 * The hero carousel's entries for the user's login state: series entries count as playable only
 * while the user's login is available.
 */
internal val channelListMapper: (ComponentRenderer, Availability) -> List<HeroCarouselItemModel> =
    { component, loginState -> toListModels(component, loginState.isAvailable()) }

/**
 * Only MovieKind items with a show can be mapped; anything else throws inside toHeroContent.
 */
internal val getHeroContentMapper: (ContentItem, ComponentRenderer) -> HeroContentItemModel =
    ::toHeroContent

/**
 * The Boolean decides whether the image's own url is copied into the result or left null (see
 * toImageModel).
 */
val getImageMapper: (ContentItem, Boolean) -> Image =
    ::toImageModel

/**
 * This converter and the two private ones after it are reached through toListModel's content-type
 * dispatch.
 */
private val listShowMapper: (ContentItem, ComponentRenderer, Int) -> ListShowModel =
    ::toListShow

/**
 * Also the ItemKindIcon branch of toListModel, so a change here affects both direct callers and
 * mixed lists.
 */
val listVideoMapper: (ContentItem, ComponentRenderer, Int) -> ListVideoModel =
    ::toListVideoModel

/**
 * The offset is nullable here, though toListModel always passes a non-null Int.
 */
private val listLinkMapper: (ContentItem, ComponentRenderer, Int?) -> ListLinkModel =
    ::toListLinkModel

/**
 * Takes no scroll offset, so channel rows carry no parent index.
 */
private val listChannelMapper: (ContentItem, ComponentRenderer) -> ListChannelModel =
    ::toChannelListModel

/**
 * Main entry for list rows: routes each item to the video, show, link or channel converter by
 * content type.
 */
val listModelMapper: (ContentItem, ComponentRenderer, Int) -> HeroModel =
    ::toListModel

/**
 * The video is passed separately from the item, so the metadata may describe a video other than
 * item.video.
 */
val heroContentModelMapper: (ContentItem, Video2?) -> VideoPlayerMetadataModel =
    ::toHeroContentModel

/** The metadata of an item's own video, with the playback permission the caller resolved. */
val heroMapper: (ContentItem, Boolean) -> VideoPlayerMetadataModel = { item, isPlaybackAllowed ->
    toHeroContentModel(item, item.video).copy(isPlaybackAllowed = isPlaybackAllowed)
}

/**
 * Builds a row from a bare video with no renderer, so collection, template and section fields are
 * left empty.
 */
val videoListModelMapper: (Video2) -> ListVideoModel =
    ::mapVideoToListVideoModel

/**
 * Applied to each playable window of a video in mapVideoToListVideoModel.
 */
private val windowMapper: (PlayableWindow) -> VideoAvailabilityWindow =
    ::toWindowModel

private val playlistMapper: (ComponentRenderer) -> PlaylistModel =
    ::toPlaylist

/**
 * Accepts only ChannelKind items; see toHeroNetworkHub.
 */
internal val getNetworkHubMapper: (ComponentRenderer, ContentItem) -> HeroNetworkHubModel =
    ::toHeroNetworkHub

/**
 * Wraps card info in a SeriesKind item with the given id.
 */
val itemWithIdMapper: (CollectionItemInfo?, String) -> ContentItem =
    ::toItemWithId

/**
 * Wraps a video in an ItemKindIcon item that keeps the original item's id and link.
 */
val mergeItemMapper: (Video2?, ContentItem?) -> ContentItem =
    ::mergeItem

/**
 * Picks the route URL from the nested object that matches the content type. A missing object, a
 * route that is not a ValidRoute, or an unmapped type all give "". For example, a ChannelKind item
 * whose entity route is a ValidRoute with url "/channel/abc" yields "/channel/abc".
 */
private fun getSlug(item: ContentItem): String =
    when (item.contentType) {
        is ContentType.MovieKind -> (item.show?.route as? Route.ValidRoute)?.url
            .orEmpty()
        is ContentType.ItemKindIcon ->
            // Live or upcoming videos link to the route of their entity
            if (item.video?.isLiveOrUpcoming() == true) {
                (item.video?.entity?.route as? Route.ValidRoute)?.url
                    .orEmpty()
            } else {
                (item.video?.route as? Route.ValidRoute)?.url
                    .orEmpty()
            }
        is ContentType.ChannelKind -> (item.entity?.route as? Route.ValidRoute)?.url
            .orEmpty()
        is ContentType.SeriesKind -> item.card?.href.orEmpty()
        else -> {
            ""
        }
    }

/**
 * Classifies an item for the UI from its type and slug. For example, an ItemKindIcon item with url
 * "/channel/x" gives "channel", while "/video/y" gives "video". A SeriesKind item without
 * "/channel/" gives "link". Any other type gives null.
 */
private fun getItemTypeLabel(contentType: ContentType, url: String): String? =
    when (contentType) {
        ContentType.MovieKind -> "show"
        ContentType.ItemKindIcon -> if (url.contains("/channel/")) "channel" else "video"
        is ContentType.SeriesKind -> if (url.contains("/channel/")) "channel" else "link"
        else -> null
    }

/**
 * Public receiver form of the private getDescription.
 */
fun ContentItem.getDescriptionText(): String = getDescription(this)

/**
 * MovieKind uses the text of the show's first label, and ItemKindIcon uses the video's
 * season/episode/duration text. Every other type, or a missing nested object, gives "".
 */
private fun getMetadataText(item: ContentItem): String =
    when (item.contentType) {
        is ContentType.MovieKind -> item.show?.labels?.firstOrNull()?.text.orEmpty()
        is ContentType.ItemKindIcon -> item.video?.getSeasonEpisodeDuration().orEmpty()
        else -> ""
    }

/**
 * Returns the cover artwork URL chosen by getCoverArtworkUrl from the images of the nested object
 * for the type; a null nested object contributes an empty image list. Types other than the three
 * listed throw instead of returning "".
 */
fun getTagsText(item: ContentItem): String {
    return when (item.contentType) {
        is ContentType.ItemKindIcon -> item.video?.show?.images.orEmpty()
        is ContentType.MovieKind -> item.show?.images.orEmpty()
        is ContentType.SeriesKind -> item.card?.images.orEmpty()
        else -> throw UpNextMappingException(item.contentType, "HeroModel")
    }.getCoverArtworkUrl()
}

/**
 * Only a card whose type equals "External Link" exactly (case-sensitive) yields a URL, and that
 * URL is read from the card's description field. Every other item gives "".
 */
fun getExternalLinkUrl(item: ContentItem): String {
    val url =
        if (item.card?.type == "External Link") {
            item.card?.description.orEmpty()
        } else {
            ""
        }
    return url
}

/**
 * The item's own title always wins. The fallback depends on the type: the video's show name, the
 * card title, or the item description. A missing value ends as "", never null.
 */
fun ContentItem.getDisplayName(): String =
    when (this.contentType) {
        is ContentType.ItemKindIcon ->
            this.title ?: this.video?.show?.name
        is ContentType.SeriesKind ->
            this.title ?: this.card?.title
        else ->
            this.title ?: this.description
    }.orEmpty()

/**
 * Public receiver form of getTagsText, so it throws for the same types.
 */
fun ContentItem.getTagsTextOf(): String = getTagsText(this)

/**
 * Needed because the extension above compiles to a static getDisplayName(ContentItem) in the same
 * class, which would clash with this function's JVM signature.
 */
@JvmName("getDisplayNameOf")
fun getDisplayName(item: ContentItem): String = item.getDisplayName()

/**
 * A live or upcoming ItemKindIcon item shows its video entity's title. A SeriesKind item whose
 * card node is a ContentEntry shows that entry's title. Every other case falls back to the item's
 * name, or "" when that is null.
 */
private fun getDescription(contentItem: ContentItem): String {
    return when (contentItem.contentType) {
        is ContentType.ItemKindIcon ->
            if (contentItem.video?.isLiveOrUpcoming() == true) {
                contentItem.video?.entity?.title.orEmpty()
            } else {
                contentItem.name.orEmpty()
            }
        is ContentType.SeriesKind ->
            if (contentItem.card?.node is ContentEntry) {
                (contentItem.card?.node as? ContentEntry)?.title.orEmpty()
            } else {
                contentItem.name.orEmpty()
            }
        else -> contentItem.name.orEmpty()
    }
}

/**
 * Builds a channel row from the item's entity, and most fields become ""/false/empty when the
 * entity is null. The list image prefers the cover artwork and otherwise takes the first image,
 * while heroImage uses the cover artwork only. The content packages are always an empty list.
 * isPlaying uses the entity-title comparison of isSameTitle.
 */
private fun createChannelListModel(
    item: ContentItem,
    component: ComponentRenderer
): ListChannelModel =
    ListChannelModel(
        collectionId = component.collectionId(),
        id = item.id.orEmpty(),
        type = item.contentType,
        title = item.name.orEmpty(),
        description = item.description,
        sectionTitle = component.sectionTitle,
        url = item.entity?.url.orEmpty(),
        alias = item.entity?.route.getTextOrEmpty(),
        // Falls back to the first image when no cover artwork is present
        image = item.entity?.images?.let { images ->
            images.findCoverArtwork()?.url ?: images.firstOrNull()?.url
        }.orEmpty(),
        showName = item.show?.name,
        isPersonalized = component.config.type.isPersonalizedAiRail(),
        componentTitle = getComponentTitle(component),
        template = component.config.type,
        heroImage = item.entity?.images.findCoverArtwork()?.url.orEmpty(),
        componentId = component.config.id,
        subtitle = item.entity?.subtitle.orEmpty(),
        alternateId = item.entity?.alternateId.orEmpty(),
        images = item.entity?.images.orEmpty(),
        contentDescriptors = item.entity?.contentDescriptors.orEmpty(),
        isLogoColorNeeded = item.entity?.isLogoColorNeeded ?: false,
        contentPackages = emptyList(),
        hasLiveStream = item.entity?.isLive == true,
        isFavorite = item.entity?.isSubscribed == true,
        route = item.entity?.route,
        isPlaying = isSameTitle(item, component, true),
        parentCollectionId = item.collectionId,
        internalName = item.entity?.alternateId,
        label = item.link.orEmpty(),
        selectBtnLabelText = component.config.label
    )

/**
 * Reads the description of the entity linked to the show or video, or of the card node when it is
 * a ContentEntry. Other types give "".
 */
fun getContentDescription(item: ContentItem): String =
    when (item.contentType) {
        is ContentType.MovieKind -> item.show?.entity?.description.orEmpty()
        is ContentType.ItemKindIcon -> item.video?.entity?.description.orEmpty()
        is ContentType.SeriesKind -> (item.card?.node as? ContentEntry)?.description.orEmpty()
        else -> ""
    }

/**
 * Public receiver form of getSlug, used for row URLs and item type labels.
 */
fun ContentItem.getSlugOf(): String = getSlug(this)

/**
 * Falls back only when the label is exactly empty. Label "" with type "rail" gives "rail", and
 * label "Featured" gives "Featured"; a label of spaces is kept.
 */
fun getComponentTitle(component: ComponentRenderer): String =
    component.label.ifEmpty { component.config.type }

/**
 * An explicit itemName wins. Otherwise a SeriesKind item tries the card's name before the slug,
 * and every other type goes straight to the slug. The result can still be null when the chosen
 * fallback is null.
 */
fun ContentItem.getItemName(): String? {
    val name =
        this.itemName ?: if (this.contentType is ContentType.SeriesKind) {
            card?.name ?: slug
        } else {
            slug
        }
    return name
}

/**
 * True only for a SeriesKind item whose card has neither an href nor a description, each counting
 * as missing when null or empty. A null card also counts, because both safe calls then give null.
 */
private fun ContentItem.isEmptyLink(): Boolean {
    return contentType == ContentType.SeriesKind &&
        card?.href.isNullOrEmpty() &&
        card?.description.isNullOrEmpty()
}

/**
 * Compares the item with the first item of the first category in the page's collection. When any
 * link in that chain is null, the right side is null while the left side is at least "", so the
 * result is false.
 */
private fun isSameTitle(
    item: ContentItem,
    component: ComponentRenderer,
    legacyMode: Boolean
): Boolean =
    if (legacyMode) {
        // Entity titles are compared, which is the form channel rows use.
        item.entity?.title.orEmpty() ==
            component.config.page?.categories?.firstOrNull()?.collection
                ?.items?.firstOrNull()?.entity?.title
    } else {
        // Video section titles are compared, which is the form video rows use.
        item.video?.sectionTitle.orEmpty() ==
            component.config.page?.categories?.firstOrNull()?.collection
                ?.items?.firstOrNull()?.video?.sectionTitle
    }

/**
 * Only ChannelKind items are mapped; any other type throws.
 */
fun toChannelListModel(
    item: ContentItem,
    component: ComponentRenderer
): ListChannelModel =
    when (item.contentType) {
        is ContentType.ChannelKind -> {
            createChannelListModel(item, component)
        }
        else -> {
            throw UpNextMappingException(item.contentType, "ListChannelModel")
        }
    }

/**
 * Only SeriesKind items are mapped. The title is the item title, then the card title, then "". The
 * personalized flag comes from the card when the card sets it; otherwise the rail type decides.
 * playbackAllowed reads the item's video and is false when there is none.
 */
fun toListLinkModel(
    item: ContentItem,
    component: ComponentRenderer,
    pageScrollOffset: Int?
): ListLinkModel =
    when (val contentType: ContentType = item.contentType) {
        is ContentType.SeriesKind -> {
            ListLinkModel(
                collectionId = component.collectionId(),
                id = item.id.orEmpty(),
                type = contentType,
                name = item.name.orEmpty(),
                sectionTitle = component.sectionTitle,
                title = item.title ?: item.card?.title.orEmpty(),
                alias = item.slug,
                url = item.card?.href,
                image = item.card?.images.findCoverArtwork()?.url.orEmpty(),
                showName = item.show?.name,
                template = component.config.type,
                componentTitle = getComponentTitle(component),
                imageAlias = item.card?.alias.orEmpty(),
                linkTitle = item.card?.linkTitle.orEmpty(),
                description = item.card?.description.orEmpty(),
                kind = item.card?.type.orEmpty(),
                isPersonalized = item.card?.personalized ?: component.config.type.isPersonalizedAiRail(),
                images = item.card?.images.orEmpty(),
                meta = item.card?.meta.orEmpty(),
                parentIndex = pageScrollOffset,
                contentDescription = item.entity?.description.orEmpty(),
                tagCaption = item.card?.title.orEmpty(),
                playbackAllowed = item.video?.isPlaybackAllowed ?: false,
                label = item.link.orEmpty(),
                selectBtnLabelText = component.config.label,
                parentCollectionId = item.collectionId,
                internalName = item.card?.alias,
                isSelectable = component.config.isSelectable
            )
        }
        else -> {
            throw UpNextMappingException(item.contentType, "ListLinkModel")
        }
    }

/**
 * Channel rows drop the scroll offset, and types outside the four handled ones throw.
 */
fun toListModel(
    item: ContentItem,
    component: ComponentRenderer,
    pageScrollOffset: Int
): HeroModel =
    when (item.contentType) {
        is ContentType.ItemKindIcon -> {
            listVideoMapper(item, component, pageScrollOffset)
        }
        is ContentType.MovieKind -> {
            listShowMapper(item, component, pageScrollOffset)
        }
        is ContentType.SeriesKind -> {
            listLinkMapper(item, component, pageScrollOffset)
        }
        is ContentType.ChannelKind -> {
            listChannelMapper(item, component)
        }
        else -> {
            throw UpNextMappingException(item.contentType, "ListLinkModel")
        }
    }

/**
 * Maps ItemKindIcon items to a video row. Fallback and up-next markers are found by substring
 * matches on the item id. isSingleSeasonShow is true when there is no show. deleteUrl is the
 * string form of the extras entry "delete", or "".
 */
fun toListVideoModel(
    item: ContentItem,
    component: ComponentRenderer,
    pageScrollOffset: Int
): ListVideoModel =
    when (val contentType = item.contentType) {
        is ContentType.ItemKindIcon -> {
            // routeUrl comes from getSlug, which prefers the entity route for live or upcoming
            // videos, while url is always the video's own route.
            ListVideoModel(
                collectionId = component.collectionId(),
                id = item.id.orEmpty(),
                type = contentType,
                title = item.name.orEmpty(),
                sectionTitle = component.sectionTitle,
                description = item.description,
                alias = item.slug,
                routeUrl = item.getSlugOf(),
                image = item.getItemThumbnailUrl(),
                isPersonalized = component.config.type.isPersonalizedAiRail(),
                template = component.config.type,
                componentTitle = getComponentTitle(component),
                seasonNumber = item.video?.seasonNumber,
                episodeNumber = item.video?.episodeNumber,
                networkLogo = item.video?.entity?.images.orEmpty().getLogoGrayscaleUrl(),
                videoDuration = item.video?.videoDuration?.toInt(),
                airDate = item.video?.airDate,
                scheduleStart = item.video?.scheduleStart,
                scheduleEnd = item.video?.scheduleEnd,
                seasonEpisodeDuration = item.video?.getSeasonEpisodeDuration(),
                isLive = item.video?.isLiveOrUpcoming() ?: false,
                isPlaying = isSameTitle(item, component, false),
                progress = item.video?.progress,
                url = (item.video?.route as? Route.ValidRoute)?.url.orEmpty(),
                network = item.video?.channelName,
                showName = item.video?.show?.name,
                videoType = item.video?.videoType,
                materialType = item.video?.materialType,
                viewingHistory = item.video?.viewingHistory,
                contentPackages = item.video?.contentPackages,
                channel = item.video?.entity,
                show = item.video?.show,
                isNew = item.video?.isNew ?: false,
                badges = item.video?.taxonomy.orEmpty(),
                isFavorite = item.video?.isFavorite == true,
                playbackAllowed = item.video?.isPlaybackAllowed ?: false,
                parentIndex = pageScrollOffset,
                parentVideo = item.video?.relatedVideo,
                contentDescription = item.video?.entity?.description.orEmpty(),
                secondaryTitle = item.video?.subtitle ?: item.tagline,
                isFallbackItem = item.id?.contains("fallback_item") == true,
                isUpNextTextViewItem = item.id?.contains("upNext") == true,
                isSingleSeasonShow = item.video?.show?.hasSingleOrNoItems() ?: true,
                label = item.link.orEmpty(),
                selectBtnLabelText = component.config.label,
                accessibilityLabel = item.video?.images.getAccessibilityLabel(),
                genre = item.video?.genres,
                deleteUrl = item.extras?.get("delete")?.toString().orEmpty(),
                parentCollectionId = item.collectionId,
                internalName = item.video?.internalName,
                videoId = item.video?.id
            )
        }
        else -> {
            throw UpNextMappingException(item.contentType, "ListVideoModel")
        }
    }

/**
 * Arguments are positional, so their order must follow the model's constructor. The id, collection
 * id and type come from the item, and everything else comes from the given video. With a null
 * video those fields are null, except the network, which becomes "".
 */
fun toHeroContentModel(item: ContentItem, video: Video2?): VideoPlayerMetadataModel {
    val model = VideoPlayerMetadataModel(
        item.id,
        item.collectionId,
        video?.scheduleEnd,
        video?.isFavorite,
        video?.sectionTitle,
        video?.show?.subtitle,
        video?.isLive,
        video?.isLiveOrUpcoming(),
        video?.seasonNumber,
        video?.show?.seasonNumbers,
        video?.videoDuration?.toInt(),
        video?.getSeasonEpisodeDuration(),
        video?.toVideoMetadata(),
        video?.description,
        video?.show?.name,
        video?.alias,
        video?.airDate,
        VideoPlayerMetadataModel.typeOf(item.contentType),
        video?.episodeNumber,
        video?.entity?.network.orEmpty(),
        video?.isMarkedComplete(),
        video?.channelName,
        video?.show?.alias,
        video?.genres
    )

    return model
}

/**
 * The type is fixed to SeriesKind whatever the card holds, and a null card is stored as null.
 */
fun toItemWithId(card: CollectionItemInfo?, id: String) =
    ContentItem(
        id = id, contentType = ContentType.SeriesKind, collectionItemInfo = card
    )

/**
 * A null original item gives id "" and a null link; the video itself may be null too.
 */
private fun mergeItem(item: Video2?, originalItem: ContentItem?) =
    ContentItem(
        id = originalItem?.id.orEmpty(), contentType = ContentType.ItemKindIcon, link = originalItem?.link, video = item
    )

/**
 * A null or empty list gives an empty list; otherwise the node names are returned in the same
 * order.
 */
private fun List<TaxonomyNode>?.toNameList(): List<String> {
    return if (!isNullOrEmpty()) {
        map { it.name }
    } else {
        emptyList()
    }
}

/**
 * Produces one entry per filter option, in order, all sharing the same login state.
 */
fun List<FilterOption>.mapChannelFilters(
    userLoginState: Availability
): List<ContentEntry> {
    return map {
        toChannelFilterModel(it, userLoginState)
    }
}

/**
 * The section title fills both id and title. routeUrl depends on isLiveFlag, while isLive comes
 * from isLiveOrUpcoming(); these are separate checks. url always uses the video's own route.
 * Availability windows are mapped one to one, and a null list gives an empty one.
 */
fun mapVideoToListVideoModel(model: Video2): ListVideoModel {
    // Live videos take the route of their entity
    val route = if (model.isLiveFlag) model.entity?.route else model.route
    return ListVideoModel(
        collectionId = "",
        template = "",
        id = model.sectionTitle.orEmpty(),
        type = ContentType.VideoKind,
        title = model.sectionTitle.orEmpty(),
        sectionTitle = "",
        description = model.description.orEmpty(),
        alias = model.alias.orEmpty(),
        routeUrl = route.getTextOrEmpty(),
        image = findDefaultImage(model.images)?.url.orEmpty(),
        contentDescriptors = joinTexts(model.tags),
        seasonNumber = model.seasonNumber,
        episodeNumber = model.episodeNumber,
        networkLogo = model.entity?.images.orEmpty().getLogoGrayscaleUrl(),
        availabilityWindowList = model.windows?.map(windowMapper).orEmpty(),
        videoDuration = model.videoDuration?.toInt(),
        scheduleStart = model.scheduleStart,
        scheduleEnd = model.scheduleEnd,
        isLive = model.isLiveOrUpcoming(),
        progress = model.progress,
        url = model.route.getTextOrEmpty(),
        network = model.channelName,
        showName = model.show?.name,
        videoType = model.videoType,
        materialType = model.materialType,
        viewingHistory = model.viewingHistory,
        channel = model.entity,
        show = model.show,
        isNew = model.isNew,
        badges = model.taxonomy,
        isFavorite = model.isFavorite == true,
        playbackAllowed = model.isPlaybackAllowed,
        parentVideo = model.relatedVideo,
        secondaryTitle = model.subtitle,
        label = "",
        selectBtnLabelText = model.description,
        genre = model.genres,
        parentCollectionId = null,
        internalName = model.internalName
    )
}

/**
 * Copies only the window's start and end, positionally.
 */
fun toWindowModel(window: PlayableWindow) = VideoAvailabilityWindow(
    window.start,
    window.end
)

/**
 * Requires a show on a MovieKind item; a null show fails requireNotNull with an
 * IllegalArgumentException. Any other type throws UpNextMappingException.
 */
fun toHeroContent(item: ContentItem, component: ComponentRenderer): HeroContentItemModel =
    when (item.contentType) {
        is ContentType.MovieKind -> {
            val show = requireNotNull(item.show) { "HeroContentItem show is null" }
            HeroContentItemModel(
                show,
                item.link,
                component.config.label,
                component.config.type.isPersonalizedAiRail(),
                item.id
            )
        }
        else -> {
            throw UpNextMappingException(item.contentType, "HeroContentItem")
        }
    }

/**
 * Only ImageKind items are accepted. The tablet and mobile slots prefer the item's title and
 * itemName over the image's own URLs, and the url slot is filled only when getDefaultLogo is true.
 */
fun toImageModel(item: ContentItem, getDefaultLogo: Boolean): Image {
    if (item.contentType !is ContentType.ImageKind) {
        throw UpNextMappingException(item.contentType, "Image")
    }

    val image = item.image
    // Positional arguments, so their order must follow Image's constructor.
    return Image(
        image?.kind,
        image?.id,
        image?.alt,
        image?.width,
        image?.height,
        if (getDefaultLogo) image?.url else null,
        image?.text,
        image?.caption,
        item.title ?: image?.tabletUrl,
        item.itemName ?: image?.mobileUrl
    )
}

/**
 * Only ChannelKind items are mapped. tabletImage takes the cover artwork, logo takes the found
 * logo, and image passes the full list, which may be null. url comes from getSlug, so a route that
 * is not a ValidRoute gives "". contentType is always the literal "channel".
 */
fun toHeroNetworkHub(
    componentRenderer: ComponentRenderer,
    item: ContentItem
): HeroNetworkHubModel =
    when (val contentType = item.contentType) {
        is ContentType.ChannelKind -> {
            HeroNetworkHubModel(
                title = item.name.orEmpty(),
                type = contentType,
                tabletImage = item.entity?.images.findCoverArtwork()?.url.orEmpty(),
                image = item.entity?.images,
                logo = item.entity?.images.findLogo()?.url.orEmpty(),
                routeUrl = item.entity?.route.getTextOrEmpty(),
                network = item.entity?.network.orEmpty(),
                url = item.getSlugOf(),
                id = item.id.orEmpty(),
                playbackAllowed = item.entity?.playbackAllowed ?: false,
                contentType = "channel",
                label = item.link.orEmpty(),
                componentType = componentRenderer.config.type,
                collectionId = componentRenderer.collectionId(),
                parentCollectionId = item.collectionId,
                internalName = item.entity?.alternateId,
                selectBtnLabelText = componentRenderer.config.label
            )
        }
        else -> throw UpNextMappingException(item.contentType, "HeroNetworkHubModel")
    }

/**
 * Builds one carousel model per renderer item, in order. Any item of a type other than MovieKind,
 * ItemKindIcon or SeriesKind throws and aborts the whole list; getTagsTextOf throws first, since
 * coverImageUrl is evaluated before contentType. A SeriesKind item's playback flag is the Boolean
 * argument, so via channelListMapper a signed-out user gets false. A SeriesKind item counts as
 * live when its card href contains "/channel/".
 */
fun toListModels(
    component: ComponentRenderer,
    isAppendedDateToSlug: Boolean
): List<HeroCarouselItemModel> {
    return component.items.map {
        HeroCarouselItemModel(
            name = it.name.orEmpty(),
            subtitle = it.getItemSubtitle(),
            itemName = it.getItemName(),
            slugName = it.slugName,
            coverImageUrl = it.getHeroCoverImageUrl(it.getTagsTextOf()),
            imageUrl = it.getItemImageUrl(),
            thumbnailUrl = it.getItemThumbnailUrl(),
            buttonText = it.getItemButtonText("HeroModel"),
            images = it.getItemImages("HeroModel"),
            contentType = when (val type = it.contentType) {
                is ContentType.MovieKind, is ContentType.ItemKindIcon, is ContentType.SeriesKind -> type
                else -> throw UpNextMappingException(it.contentType, "HeroModel")
            },
            isLive = when (it.contentType) {
                is ContentType.ItemKindIcon -> it.video?.isLiveOrUpcoming() ?: false
                is ContentType.SeriesKind -> it.card?.href?.contains("/channel/") ?: false
                else -> false
            },
            isNew = when (it.contentType) {
                is ContentType.ItemKindIcon -> it.video?.isNew ?: false
                is ContentType.MovieKind -> it.show?.isNew ?: false
                else -> false
            },
            itemLabel = it.getFirstItemLabel("HeroModel"),
            url = it.getSlugOf(),
            id = it.id,
            showSubtitle = if (it.contentType == ContentType.MovieKind) {
                // Only shows get a String here, "" when there is no subtitle; other types get
                // null, so "no subtitle" stays distinct from "not a show".
                it.show?.subtitle.orEmpty()
            } else {
                null
            },
            componentType = component.config.type,
            componentTitle = getComponentTitle(component),
            isPlaybackAllowed = when (it.contentType) {
                is ContentType.ItemKindIcon -> it.video?.isPlaybackAllowed ?: false
                is ContentType.MovieKind -> it.show?.entity?.playbackAllowed ?: false
                is ContentType.SeriesKind -> isAppendedDateToSlug
                else -> true
            },
            contentDescription = getContentDescription(it),
            isEmptyLink = it.isEmptyLink(),
            label = it.link.orEmpty(),
            externalLinkUrl = getExternalLinkUrl(it),
            metadataText = getMetadataText(it),
            accessibilityLabel = it.video?.images.getAccessibilityLabel(),
            itemType = getItemTypeLabel(it.contentType, it.getSlugOf()),
            entity = it.show?.entity,
            selectBtnLabelText = component.config.label,
            channelWatchOnList = it.show?.channelFilters.toNameList(),
            linkedText = getLinkedText(it)
        )
    }
}

/**
 * Only MovieKind items are mapped. The collection id prefers the item's own and then the
 * renderer's. The parent collection id is read from the show, not the item. The image is the
 * show's poster-with-logo URL.
 */
fun toListShow(
    item: ContentItem,
    component: ComponentRenderer,
    pageScrollOffset: Int
): ListShowModel =
    when (val contentType = item.contentType) {
        is ContentType.MovieKind -> {
            ListShowModel(
                id = item.id.orEmpty(),
                type = contentType,
                title = item.name.orEmpty(),
                sectionTitle = component.sectionTitle,
                description = item.description,
                subtitle = item.show?.subtitle,
                alias = item.slug,
                image = item.show?.images.orEmpty().getPosterWithLogoUrl(),
                showName = item.show?.name,
                longDescription = item.show?.longDescription,
                isPersonalized = component.config.type.isPersonalizedAiRail(),
                template = component.config.type,
                componentTitle = getComponentTitle(component),
                networkLogo = item.show?.entity?.images.orEmpty().getLogoGrayscaleUrl(),
                isNew = item.show?.isNew == true,
                badges = item.show?.taxonomy.orEmpty(),
                playbackAllowed = item.show?.entity?.playbackAllowed ?: false,
                primaryChannel = item.show?.entity,
                isFavorite = item.show?.isFavorite == true,
                parentIndex = pageScrollOffset,
                collectionId = item.collectionId ?: component.collectionId(),
                contentDescription = item.show?.entity?.description.orEmpty(),
                url = item.getSlugOf(),
                parentCollectionId = item.show?.parentCollectionId,
                label = item.link.orEmpty(),
                selectBtnLabelText = component.config.label,
                channelFilters = item.show?.channelFilters,
                internalName = item.show?.alternateId,
                showId = item.show?.id,
                isSelectable = component.config.isSelectable
            )
        }
        else -> {
            throw UpNextMappingException(item.contentType, "ListShowModel")
        }
    }

/**
 * The initial selection is the first initially-selected id of the filter whose id equals
 * selectedId. No matching filter, or an empty id list, gives "".
 */
fun toPlaylist(component: ComponentRenderer): PlaylistModel {
    val playlists = component.filters.find {
        it.id == component.selectedId
    }?.initialSelectedIds?.firstOrNull().orEmpty()
    return PlaylistModel(
        initialSelection = playlists,
        mediaItems = component.items.map {
            val video = it.video
            if (video != null) {
                // The section title becomes the media id and the description becomes the title.
                // Season and episode go into a mutable metadata map and may be null.
                MediaItem(
                    id = video.sectionTitle.orEmpty(),
                    contentModel = MediaItem.ContentModel(
                        title = video.description.orEmpty(),
                        metadata = mutableMapOf(
                            "SEASON_NUMBER" to video.seasonNumber,
                            "EPISODE_NUMBER" to video.episodeNumber
                        )
                    )
                )
            } else {
                // Items without a video still take a default MediaItem, which keeps the list
                // aligned.
                MediaItem()
            }
        }
    )
}

/**
 * The description is always "". The route is the channel path built from the filter id. Playback
 * is allowed whenever the login state is not unavailable.
 */
fun toChannelFilterModel(
    channelFilter: FilterOption,
    userLoginState: Availability
) =
    ContentEntry(
        id = channelFilter.id,
        name = channelFilter.value,
        description = "",
        images = channelFilter.images.orEmpty(),
        route = Route.ValidRoute(ChannelMapper.channelPath(channelFilter.id), null),
        playbackAllowed = !userLoginState.isUnavailable
    )

/** The channel entry of a channel filter option, in the receiver form the tabbed renderer calls. */
fun FilterOption.getChannelListMapper(userLoginState: Availability): ContentEntry =
    toChannelFilterModel(this, userLoginState)

/**
 * Uses the same check as getDescription's SeriesKind branch but falls back to "" rather than the
 * item name; every other type gives "".
 */
private fun getLinkedText(item: ContentItem): String {
    if (item.contentType is ContentType.SeriesKind &&
        item.card?.node is ContentEntry
    ) {
        return (item.card?.node as? ContentEntry)?.title.orEmpty()
    }
    return ""
}
