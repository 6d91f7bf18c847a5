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
    val alias: String? = null,
    /** "Internal Link" (in-app page, [targetParams] path) or "External Link" ([href]). */
    val kind: String? = null,
    val targetParams: Map<String, Any>? = null
) : Serializable {
    val href: String
        get() = url

    companion object {
        fun from(sLink: SLink): Link = Link(
            id = sLink.id.orEmpty(),
            title = sLink.title.orEmpty(),
            url = sLink.linkedContentRoutes?.firstOrNull()?.url ?: sLink.href.orEmpty(),
            alias = sLink.alias,
            kind = sLink.kind,
            targetParams = sLink.targetParams
        )
    }
}
