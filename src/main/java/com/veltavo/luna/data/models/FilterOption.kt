/*
 * Represents one selectable filter choice. It is built either from a content item or from a
 * sonic-client SFilterOptions, and its first image is exposed as primaryImage.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SFilterOptions
import java.io.Serializable

data class FilterOption(
    val id: String,
    val value: String,
    val parameter: String,
    val images: List<Image2>? = null
) : Serializable {
    /**
     * Computed once at construction and null when images is null or empty.
     */
    val primaryImage : Image2? = images?.firstOrNull()
    companion object {

        fun fromCollectionItem(collectionItem: ContentItem): FilterOption {
            val icons = if (collectionItem.contentType == ContentType.ChannelKind) {
                collectionItem.contentEntry?.images
            } else null
            // For a channel item with contentId "42", the parameter becomes
            // contentFilter[channel.id]=42. Other types give an empty key, and a null id gives an
            // empty id and suffix.
            return FilterOption(
                id = collectionItem.contentId ?: "",
                value = collectionItem.title,
                parameter = "contentFilter[${collectionItem.contentType.toFilterParameter()}]=${collectionItem.contentId ?: ""}",
                images = icons
            )
        }

        fun fromSFilterOptions(sFilterOptions: SFilterOptions): FilterOption {
            return FilterOption(
                id = sFilterOptions.id ?: "",
                value = sFilterOptions.value ?: "",
                parameter = sFilterOptions.parameter ?: ""
            )
        }
    }
}
