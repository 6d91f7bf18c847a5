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
    val images: List<Image2> = emptyList()
) : Serializable {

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
        fun from(item: SCollectionItem): ContentItem {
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
                item.link != null -> ContentType.Link
                else -> ContentType.DefaultKind
            }
            return ContentItem(
                id = item.id.orEmpty(),
                contentType = type,
                video = video,
                show = show,
                contentEntry = channel,
                collectionItemInfo = collection?.let { CollectionItemInfo(it.collectionId, it.title) },
                taxonomy = taxonomy,
                cardCollection = collection,
                link = item.link?.let { Link.from(it) },
                images = Image2.ImageMapper.mapList(item.image?.let { listOf(it) })
            )
        }
    }
}
