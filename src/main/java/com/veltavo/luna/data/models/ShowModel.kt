package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SShow
import java.io.Serializable

/**
 * A show, with the video a card plays for it ([activeVideo]) once it is known.
 */
data class ShowModel(
    val id: String,
    val name: String,
    val description: String = "",
    val alternateId: String = "",
    val images: List<Image2> = emptyList(),
    val pageUrl: String = "",
    val creatives: Boolean = false,
    var activeVideo: Video2? = null,
    /** The show's primary channel. */
    val entity: ContentEntry? = null,
    val isNew: Boolean = false,
    val subtitle: String? = null,
    val longDescription: String? = null,
    val seasonNumbers: List<Int> = emptyList(),
    val taxonomyNodes: List<TaxonomyNode> = emptyList(),
    /** The channels the show can be watched on, as the show page's channel filter lists them. */
    val channelFilters: List<TaxonomyNode> = emptyList(),
    val labels: List<Label> = emptyList(),
    val parentCollectionId: String? = null
) : Serializable {
    val showId: String
        get() = id

    val seriesId: String
        get() = id

    val analyticsId: String
        get() = id

    val title: String
        get() = name

    /** As toHeroContentModel reads it (VideoPlayerMetadataModel's showID): the show's id. */
    val alias: String
        get() = id

    val universalId: String
        get() = alternateId

    val route: Route
        get() = if (pageUrl.isEmpty()) Route.EmptyRoute else Route.ValidRoute(pageUrl)

    /** The favourite flag ([ContentType2] stores it in [creatives]). */
    val isFavorite: Boolean
        get() = creatives

    val featuredVideo: Video2?
        get() = activeVideo

    val video: Video2?
        get() = activeVideo

    val parentId: String?
        get() = parentCollectionId

    val seasonCount: Int
        get() = seasonNumbers.size

    val taxonomy: List<TaxonomyNode>
        get() = taxonomyNodes

    val contentEntry: ContentEntry?
        get() = entity

    val entry: ContentEntry?
        get() = entity

    /** The name of the show's channel. */
    val channel: String?
        get() = entity?.name

    /** A badge shown on the show's card ("New episodes", ...). */
    data class Label(val text: String) : Serializable

    companion object {
        fun toShowModel(sShow: SShow): ShowModel = ShowModel(
            id = sShow.id.orEmpty(),
            name = sShow.name.orEmpty(),
            description = sShow.description.orEmpty(),
            alternateId = sShow.alternateId.orEmpty(),
            images = Image2.ImageMapper.mapList(sShow.images),
            seasonNumbers = sShow.seasonNumbers.orEmpty(),
            pageUrl = sShow.routes?.firstOrNull()?.url.orEmpty()
        )
    }
}
