package com.veltavo.player.ui.overlay.upnext

/**
 * Data class representing the end card content
 */
data class UpNextContentMetadata(
    val thumbnailUrl: String?,
    val title: String,
    val subTitle: String,
    val season: Int?,
    val episode: Int?,
    val episodeRatingText: String?,
    val episodeRatingImageUrl: String?,
)
