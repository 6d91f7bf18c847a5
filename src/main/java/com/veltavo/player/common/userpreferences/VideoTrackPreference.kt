package com.veltavo.player.common.userpreferences

import kotlinx.serialization.Serializable

/**
 * Preferred video bitrate settings.
 *
 * @property autoBitrate whether adaptive bitrate is enabled; defaults to true.
 * @property bitrate the bitrate of the video player, or null if none is set
 */
@Serializable
data class VideoTrackPreference(
    val autoBitrate: Boolean = true,
    val bitrate: BitrateType? = null,
)
