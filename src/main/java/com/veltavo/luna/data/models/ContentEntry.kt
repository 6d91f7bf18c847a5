package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SChannel
import java.io.Serializable

/**
 * A live channel.
 */
data class ContentEntry(
    val id: String,
    val name: String,
    val description: String = "",
    val alternateId: String = "",
    val images: List<Image2> = emptyList(),
    val route: String = "",
    val playbackAllowed: Boolean = true,
    val isSubscribed: Boolean = false
) : Serializable {
    companion object {
        /** Null for a channel without an id. */
        fun fromChannel(channel: SChannel): ContentEntry? = channel.id?.let { id ->
            ContentEntry(
                id = id,
                name = channel.name.orEmpty(),
                description = channel.description.orEmpty(),
                alternateId = channel.alternateId.orEmpty(),
                images = Image2.ImageMapper.mapList(channel.images),
                route = channel.routes?.firstOrNull()?.url.orEmpty(),
                playbackAllowed = channel.playbackAllowed ?: true
            )
        }
    }
}
