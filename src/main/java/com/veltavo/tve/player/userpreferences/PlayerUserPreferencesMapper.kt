/*
 * Converts player user attributes into player preference data, passing the audio and subtitle
 * language lists through unchanged.
 */
package com.veltavo.tve.player.userpreferences

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.tve.player.extensions.toTrackType

class PlayerUserPreferencesMapper {

    fun map(attributes: PlayerUserAttributes): PlayerUserPreferencesData {
        // A missing subtitles-enabled value maps to disabled, and the third argument is always
        // null.
        return PlayerUserPreferencesData(
            audio = AudioTrackPreference(attributes.audioPreference),
            text = TextTrackPreference(
                languages = attributes.subtitlePreference,
                role = attributes.toTrackType(),
                enabled = attributes.subtitlesEnabledPreference ?: false
            ),
            null
        )
    }
}
