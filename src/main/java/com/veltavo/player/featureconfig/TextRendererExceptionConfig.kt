/*
 * Deserializes lists of content IDs and stream types, where absent keys give an empty ID list and
 * a stream-type list holding both LIVE and VOD.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TextRendererExceptionConfig(
    @SerialName("suppress_for_content_ids")
    val suppressForContentIds: List<String> = emptyList(),
    @SerialName("suppress_for_stream_types")
    val suppressForStreamTypes: List<String> = listOf("LIVE", "VOD")
)
