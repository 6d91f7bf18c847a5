/*
 * Deserializes an on/off codec-fallback flag and a list of codec names, where absent keys leave
 * the flag false and the list empty.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoFallbackConfig(
    @SerialName("is_video_codec_fallback_enabled")
    val isVideoCodecFallbackEnabled: Boolean = false,
    @SerialName("video_resolution_fallback_codecs")
    val videoResolutionFallbackCodecs: List<String> = emptyList()
)
