package com.veltavo.player.common.userpreferences

import kotlinx.serialization.Serializable

/**
 * The viewer's playback preferences as a player session receives them: preferred audio, text and
 * video tracks, whether playback starts by itself and whether it starts muted.
 */
@Serializable
data class PlayerUserPreferencesData(
    val audio: AudioTrackPreference? = null,
    val text: TextTrackPreference? = null,
    val video: VideoTrackPreference? = null,
    val autoPlay: Boolean = true,
    val isMuted: Boolean = false
)
