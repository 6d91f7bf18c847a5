/*
 * Builds search event results from content items, keeping the items' order. toContentInfo reduces
 * an item to a type label, a network name and an access label. The top-level toSearchResults also
 * copies access, network and a show's universal id, and sets hidden to false.
 */
package com.veltavo.tve.utils

import com.veltavo.android.events.payloads.SearchPayload.SearchResult
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType

fun toContentInfo(item: ContentItem): ContentDescriptor {
    // Access starts as accessible and network starts empty; collections match no branch and keep
    // both defaults.
    var access: String? = "accessible"
    var network = ""
    val contentType: String = when (item.type) {
        ContentType.ItemKindIcon -> {
            item.video?.contentEntry?.networkName?.let { network = it }
            // A video that is not accessible, or a missing video, is marked locked.
            if (item.video?.isAccessible != true) {
                access = "locked"
            }
            "video"
        }
        ContentType.MovieKind -> {
            item.show?.contentEntry?.networkName?.let { network = it }
            // Shows carry no access label, so toSearchResults does not set access for them.
            access = null
            "show"
        }
        else -> {
            "collection"
        }
    }
    return ContentDescriptor(contentType, network, access)
}

fun toSearchResults(items: List<ContentItem>?): ArrayList<SearchResult> {
    val searchResults: ArrayList<SearchResult> = ArrayList()
    // A null or empty list gives an empty list, not null.
    if (!items.isNullOrEmpty()) {
        for (item in items) {
            val contentInfo = toContentInfo(item)
            val result = SearchResult(contentInfo.contentType, item.name ?: "")
            contentInfo.access?.let {
                result.access = it
            }
            result.hidden = false
            result.network = contentInfo.networkName
            item.show?.universalId?.let {
                result.universalId = it
            }
            searchResults.add(result)
        }
    }
    return searchResults
}

/** The search event's result list: each found item's content type and name, in order. */
object SearchResultMapper {
    fun toSearchResults(items: List<ContentItem>): ArrayList<SearchResult> =
        items.mapTo(ArrayList()) { SearchResult(toContentInfo(it).contentType, it.name.orEmpty()) }
}
