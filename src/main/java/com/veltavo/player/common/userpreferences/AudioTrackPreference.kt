package com.veltavo.player.common.userpreferences

import com.veltavo.player.tracks.Track
import kotlinx.serialization.Serializable

/**
 * Preferred audio: the languages chosen so far (latest last), the role and the supplemental
 * properties of the latest choice.
 */
@Serializable
data class AudioTrackPreference(
    val languages: List<String> = emptyList(),
    val role: Track.AudioRole = Track.AudioRole.ORIGINAL,
    val additionalProperties: Map<String, String> = mapOf()
) {

    /**
     * Only the descriptive-audio role counts as accessibility-preferred.
     */
    fun isAccessibilityPreferred(): Boolean = role == Track.AudioRole.DESCRIPTIVE_AUDIO
}
