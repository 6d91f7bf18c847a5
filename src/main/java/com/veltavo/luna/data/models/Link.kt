package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SLink
import java.io.Serializable

/**
 * A link item: a title and the page it opens.
 */
data class Link(
    val id: String,
    val title: String,
    val url: String,
    val alias: String? = null
) : Serializable {
    companion object {
        fun from(sLink: SLink): Link = Link(
            id = sLink.id.orEmpty(),
            title = sLink.title.orEmpty(),
            url = sLink.linkedContentRoutes?.firstOrNull()?.url.orEmpty(),
            alias = sLink.alias
        )
    }
}
