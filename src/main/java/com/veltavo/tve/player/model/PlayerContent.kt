/*
 * Wraps what the player plays as either a single video or a channel entry.
 */
package com.veltavo.tve.player.model

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.Video2

sealed class PlayerContent {
    data class VideoContent(val video: Video2) : PlayerContent()
    data class ChannelContent(val channel: ContentEntry) : PlayerContent()

    /**
     * Safe casts return null for the other subtype instead of throwing.
     */
    fun videoOrNull(): Video2? = (this as? VideoContent)?.video
    fun channelOrNull(): ContentEntry? = (this as? ChannelContent)?.channel
}
