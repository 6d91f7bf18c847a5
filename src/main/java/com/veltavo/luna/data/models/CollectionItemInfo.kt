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
    val isSubscribed: Boolean = false,
    /** The page a link card opens. */
    val href: String? = null,
    val description: String? = null,
    /** The card type ("External Link", ...). */
    val type: String? = null,
    val images: List<Image2> = emptyList(),
    val personalized: Boolean? = null,
    val meta: Map<String, Any>? = null,
    val linkTitle: String? = null,
    val alias: String? = null,
    /** The entity the card points at (a channel, a show...). */
    val node: Serializable? = null,
    val network: String? = null,
    /** What analytics report for the card. */
    val trackingInfo: String? = null
) : Serializable {
    val name: String
        get() = title

    val url: String?
        get() = href

    val contentNode: Serializable?
        get() = node

    val linkedContent: Serializable?
        get() = node

    /** The routes the card points at (its link's route). */
    fun items(): List<Route> = listOfNotNull(href?.takeIf { it.isNotEmpty() }?.let { Route.ValidRoute(it) })

    companion object {
        /** The collection a link points at. */
        fun from(sLink: SLink): CollectionItemInfo = CollectionItemInfo(
            collectionId = (sLink.linkedContent as? SCollection)?.id.orEmpty(),
            title = sLink.title.orEmpty(),
            href = sLink.linkedContentRoutes?.firstOrNull()?.url,
            linkTitle = sLink.title,
            alias = sLink.alias
        )
    }
}
