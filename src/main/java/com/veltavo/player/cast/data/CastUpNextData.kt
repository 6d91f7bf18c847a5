package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 * Up next data received from the cast receiver: whether the up next information is visible,
 * the text to display, the content metadata info of the up next item, if applicable, and the
 * timer duration in milliseconds.
 */
@Serializable
data class CastUpNextData(
    val visibility: Boolean,
    val label: String? = null,
    val contentMetadataInfo: ContentMetadataInfo? = null,
    val timerDurationMs: Double? = null
)
