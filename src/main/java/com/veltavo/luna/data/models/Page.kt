package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SPage
import java.io.Serializable

/**
 * A CMS page: its layout ([pageInfo] name) and the items the template engine turns into
 * components.
 */
data class Page(
    val pageUid: String? = null,
    val routeId: String? = null,
    val name: String? = null,
    val slug: String? = null,
    val title: String? = null,
    val pageInfo: PageInfo? = null,
    val pageMetadata: PageMetadata? = null,
    val items: List<CategoriesPageItem> = emptyList()
) : Serializable {

    constructor(sPage: SPage) : this(
        pageUid = sPage.id,
        routeId = sPage.routes?.firstOrNull()?.id,
        name = sPage.name,
        slug = sPage.alias,
        title = sPage.title,
        pageInfo = PageInfo(
            name = sPage.component?.componentId ?: DEFAULT_LAYOUT,
            url = sPage.routes?.firstOrNull()?.url.orEmpty()
        ),
        pageMetadata = PageMetadata(sPage.pageMetadata.orEmpty()),
        items = sPage.items.orEmpty().map { CategoriesPageItem.from(it) }
    )

    /** The template (layout) the page is drawn with. */
    val templateId: String?
        get() = pageInfo?.name

    /** The name of the blueprint page a generic page is built from. */
    val blueprintName: String?
        get() = name

    val alias: String?
        get() = slug

    val pageSlug: String?
        get() = slug

    fun alias(): String? = slug

    /** The page's items (its categories: one collection each). */
    val categories: List<CategoriesPageItem>
        get() = items

    val pages: List<CategoriesPageItem>
        get() = items

    /** The layout the page is drawn with ("page", "tabbed-page") and its url. */
    data class PageInfo(val name: String, val url: String) : Serializable

    data class PageMetadata(val properties: Map<String, String>) : Serializable

    companion object {
        const val DEFAULT_LAYOUT = "page"
    }
}
