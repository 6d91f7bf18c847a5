package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SPageItem
import java.io.Serializable

/**
 * One item of a page: the collection it shows and the template it is drawn with.
 */
data class CategoriesPageItem(
    val id: String,
    val templateId: String,
    val name: String = "",
    val title: String = "",
    val cardCollection: CardCollection? = null,
    val collectionItemInfo: CollectionItemInfo? = null,
    val taxonomy: TaxonomyNode? = null
) : Serializable {
    companion object {
        fun from(sPageItem: SPageItem): CategoriesPageItem {
            val collection = sPageItem.collection?.let { CardCollection.fromSCollection(it) }
            return CategoriesPageItem(
                id = sPageItem.id.orEmpty(),
                templateId = collection?.templateId ?: sPageItem.collection?.component?.templateId.orEmpty(),
                name = sPageItem.collection?.name.orEmpty(),
                title = sPageItem.title ?: collection?.title.orEmpty(),
                cardCollection = collection,
                collectionItemInfo = collection?.let { CollectionItemInfo(it.collectionId, it.title) },
                taxonomy = sPageItem.taxonomyNode?.let { TaxonomyNode.mapper.map(it) }
            )
        }
    }
}
