package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 * Content metadata, consisting of season number and episode number.
 * @property seasonNumber the season number
 * @property episodeNumber the episode number
 */
@Serializable
data class ContentMetadataInfo(
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null
)
