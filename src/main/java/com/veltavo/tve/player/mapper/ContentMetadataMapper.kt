/*
 * Maps a ContentEntry to ContentMetadata as a channel: the stream mode is always Channel and the
 * collection id is always empty. A missing id, name, description or image becomes "", and only the
 * first image is used.
 */
package com.veltavo.tve.player.mapper

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode

class ContentMetadataMapper {

    fun map(param: ContentEntry): ContentMetadata {
        return ContentMetadata(
            id = param.id ?: "",
            title = param.name ?: "",
            subtitle = param.description ?: "",
            collectionId = "",
            initialStreamMode = StreamMode.Channel,
            heroImageUrl = param.images.firstOrNull()?.url ?: ""
        )
    }
}
