package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SCollection
import java.io.Serializable

/**
 * A collection of content items (a rail, a tab's content, a menu).
 */
data class CardCollection(
    val id: String,
    val collectionId: String,
    val title: String,
    val slug: String? = null,
    val componentId: String? = null,
    val templateId: String? = null,
    val contentItems: List<ContentItem> = emptyList(),
    /** The settings of a schedule collection (e.g. "hideNetworkSelector"). */
    val scheduleMetadata: ScheduleMetadata? = null,
    /** The filters the collection offers (e.g. "seasonNumber"). */
    val filters: List<Filter> = emptyList()
) : Serializable {

    /** The kind of component the collection is drawn with ("schedule", "content-grid", ...). */
    val type: String?
        get() = componentId

    data class ScheduleMetadata(val attributes: Map<String, String>) : Serializable

    val items: List<ContentItem>
        get() = contentItems

    object Mapper {
        /** Null for a collection without an id. */
        fun map(sCollection: SCollection): CardCollection? = sCollection.id?.let { id ->
            CardCollection(
                id = id,
                collectionId = id,
                title = sCollection.title ?: sCollection.name.orEmpty(),
                slug = sCollection.slug,
                componentId = sCollection.component?.componentId,
                templateId = sCollection.component?.templateId,
                contentItems = sCollection.items.orEmpty().map { ContentItem.from(it, id) },
                filters = Filter.fromSFiltersList(sCollection.filters).orEmpty()
            )
        }
    }

    companion object {
        fun fromSCollection(sCollection: SCollection): CardCollection? = Mapper.map(sCollection)
    }
}
