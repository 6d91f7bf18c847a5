package com.veltavo.videoplayer.common.core

/**
 * What the player's controls show about the item playing: titles and extras from the media item,
 * the stream type from its manifest.
 */
data class PlayerMetadata(
    val title: String,
    val subTitle: String,
    val metadata: Map<String, Any?>,
    val videoStreamType: VideoStreamType
)
