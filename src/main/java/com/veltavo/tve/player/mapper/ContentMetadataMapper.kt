package com.veltavo.tve.player.mapper

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamMode

class ContentMetadataMapper {

    /**
     * Null id, name or description becomes an empty string. The stream mode is always Channel, and
     * the first image supplies the thumbnail.
     */
    fun map(param: ContentEntry): ContentMetadata {
        return ContentMetadata(
            name = param.id ?: "",
            seriesTitle = param.name ?: "",
            upsell = param.description ?: "",
            titleLogoUrl = "",
            streamMode = StreamMode.Channel,
            thumbnail = param.images.firstOrNull()?.url ?: ""
        )
    }
}
