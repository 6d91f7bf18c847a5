/*
 * Turns a content-API page item into the app's page item. The raw collection is mapped first, and
 * the component id, template id, fallback title and collection info are all read from that mapped
 * result. The name, however, comes from the raw collection, so it survives even when mapping
 * fails.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SPageItem
import java.io.Serializable

/**
 * One item of a page: the collection it shows and the template it is drawn with (the factory
 * [componentId] and its variant [templateId]).
 */
data class CategoriesPageItem(
    val id: String,
    val componentId: String,
    val templateId: String,
    val name: String = "",
    val title: String = "",
    val cardCollection: CardCollection? = null,
    val collectionItemInfo: CollectionItemInfo? = null,
    val taxonomy: TaxonomyNode? = null,
    val link: Link? = null
) : Serializable {
    val collection: CardCollection?
        get() = cardCollection

    companion object {
        fun from(sPageItem: SPageItem): CategoriesPageItem {
            // A collection without an id maps to null here, which leaves componentId and
            // templateId empty and collectionItemInfo null.
            val collection = sPageItem.collection?.let { CardCollection.fromSCollection(it) }
            return CategoriesPageItem(
                id = sPageItem.id.orEmpty(),
                componentId = collection?.componentId.orEmpty(),
                templateId = collection?.templateId.orEmpty(),
                name = sPageItem.collection?.name.orEmpty(),
                title = sPageItem.title ?: collection?.title.orEmpty(),
                cardCollection = collection,
                collectionItemInfo = collection?.let { CollectionItemInfo(it.collectionId, it.title) },
                taxonomy = sPageItem.taxonomyNode?.let { TaxonomyNode.mapper.map(it) },
                link = sPageItem.link?.let { Link.from(it) }
            )
        }
    }
}
