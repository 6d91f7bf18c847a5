package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SCollectionItem
import java.io.Serializable

/**
 * One item of a collection: exactly one of the entities below is set, as [contentType] says.
 */
data class ContentItem(
    val id: String,
    val contentType: ContentType,
    var video: Video2? = null,
    var show: ShowModel? = null,
    var contentEntry: ContentEntry? = null,
    var collectionItemInfo: CollectionItemInfo? = null,
    var taxonomy: TaxonomyNode? = null,
    var cardCollection: CardCollection? = null,
    val link: Link? = null,
    val images: List<Image2> = emptyList(),
    /** The image of an image item. */
    val image: Image? = null,
    /** A name set for the item itself; it wins over the entity's. */
    val itemName: String? = null,
    /** The item's links by name (e.g. "delete"). */
    val extras: Map<String, Any>? = null,
    /** The article of an article item. */
    val article: ArticleContent? = null,
    /** An alias set for the item itself (its rail's); it wins over the entity's. */
    val alias: String? = null,
    /** The id of the collection the item is listed in. */
    val listedIn: String? = null
) : Serializable {

    /** The card a collection or link item shows. */
    val card: CollectionItemInfo?
        get() = collectionItemInfo

    val collectionInfo: CollectionItemInfo?
        get() = collectionItemInfo

    val collectionItem: CollectionItemInfo?
        get() = collectionItemInfo

    /** The channel of a channel item. */
    val entity: ContentEntry?
        get() = contentEntry

    val type: ContentType
        get() = contentType

    /** The channel the item airs on: its video's channel, or the item's own channel. */
    val entry: ContentEntry?
        get() = video?.channel ?: contentEntry

    /** The channel of a channel item (or of its video). */
    val channel: ContentEntry?
        get() = contentEntry ?: video?.channel

    val itemKindIcon: ContentType
        get() = contentType

    /** The collection a collection item shows. */
    val collection: CardCollection?
        get() = cardCollection

    /** The id of the entity across catalogues (its slug). */
    val universalId: String?
        get() = slug

    /** Whether the item can be played: its video's or channel's flag; other items are open. */
    val isPlaybackAllowed: Boolean
        get() = video?.isPlaybackAllowed ?: contentEntry?.playbackAllowed ?: show?.entity?.playbackAllowed ?: true

    val isLocked: Boolean
        get() = !isPlaybackAllowed

    /** The video's properties that analytics and the player report. */
    val supplementalProperties: SupplementalProperties?
        get() = video

    /** The schedule slot (the listing) of a channel schedule item. */
    val schedule: Video2?
        get() = video

    val collectionId: String?
        get() = collectionItemInfo?.collectionId ?: cardCollection?.collectionId ?: listedIn

    /** The slug of the entity the item carries. */
    val slug: String?
        get() = alias ?: video?.alternateId ?: show?.alternateId ?: contentEntry?.alternateId ?: taxonomy?.alternateId
            ?: cardCollection?.slug ?: collectionItemInfo?.alias ?: link?.alias

    val slugName: String?
        get() = slug

    val tagline: String?
        get() = video?.subtitle ?: show?.subtitle

    val description: String
        get() = video?.description ?: show?.description ?: contentEntry?.description ?: taxonomy?.description
            ?: collectionItemInfo?.description.orEmpty()

    /** The id of the entity the item carries. */
    val contentId: String?
        get() = video?.id ?: show?.id ?: contentEntry?.id ?: taxonomy?.id ?: cardCollection?.id

    val title: String
        get() = video?.name ?: show?.name ?: contentEntry?.name ?: taxonomy?.name ?: cardCollection?.title ?: link?.title ?: ""

    val name: String
        get() = title

    /** The page a link item opens. */
    val linkUrl: String?
        get() = link?.url

    companion object {
        fun from(item: SCollectionItem, collectionId: String? = null): ContentItem {
            val video = item.video?.let { Video2.from(it) }
            val show = item.show?.let { ShowModel.toShowModel(it) }
            val channel = item.channel?.let { ContentEntry.fromChannel(it) }
            val taxonomy = item.taxonomyNode?.let { TaxonomyNode.mapper.map(it) }
            val collection = item.collection?.let { CardCollection.fromSCollection(it) }
            val type = when {
                video != null -> ContentType.ItemKindIcon
                show != null -> ContentType.MovieKind
                channel != null -> ContentType.ChannelKind
                taxonomy != null -> ContentType.EpisodeKind
                collection != null -> ContentType.SeriesKind
                // A link card is of the kind the app's link menus and action tiles take (SeriesKind).
                item.link != null -> ContentType.SeriesKind
                item.image != null -> ContentType.ImageKind
                else -> ContentType.DefaultKind
            }
            return ContentItem(
                id = item.id.orEmpty(),
                contentType = type,
                video = video,
                show = show,
                contentEntry = channel,
                collectionItemInfo = collection?.let { CollectionItemInfo(it.collectionId, it.title) }
                    ?: item.link?.let { CollectionItemInfo.from(it) },
                taxonomy = taxonomy,
                cardCollection = collection,
                link = item.link?.let { Link.from(it) },
                images = Image2.ImageMapper.mapList(item.image?.let { listOf(it) }),
                image = item.image?.let { Image.from(it) },
                extras = item.links?.links,
                alias = item.alias,
                listedIn = collectionId
            )
        }
    }
}
