package com.veltavo.luna.utils

import com.veltavo.luna.data.models.Video2

/**
 * What the player's progress heartbeats say about the video playing.
 */
fun createHeartbeatMetadata(video: Video2): Map<String, String> = mapOf(
    "videoId" to video.id,
    "showId" to video.show?.id.orEmpty(),
    "channelId" to video.channel?.id.orEmpty()
)
