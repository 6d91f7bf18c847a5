/*
 * Holds a serializable text-track preference that defaults to disabled closed captions with no
 * preferred languages.
 */
package com.veltavo.player.common.userpreferences

import com.veltavo.player.tracks.Track
import kotlinx.serialization.Serializable

@Serializable
data class TextTrackPreference(
    val languages: List<String> = emptyList(),
    val role: Track.TextRole = Track.TextRole.CLOSED_CAPTION,
    val enabled: Boolean = false,
    val additionalProperties: Map<String, String> = mapOf()
) {

    /**
     * True only for the CLOSED_CAPTION role, so a default-constructed preference returns true.
     */
    fun isAccessibilityPreferred(): Boolean = role == Track.TextRole.CLOSED_CAPTION
}
