package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SLink
import java.io.Serializable

/**
 * The collection a page item or content item shows.
 */
data class CollectionItemInfo(
    val collectionId: String,
    val title: String,
    val isSubscribed: Boolean = false
) : Serializable {
    companion object {
        /** The collection a link points at. */
        fun from(sLink: SLink): CollectionItemInfo = CollectionItemInfo(
            collectionId = (sLink.linkedContent as? SCollection)?.id.orEmpty(),
            title = sLink.title.orEmpty()
        )
    }
}
