package com.veltavo.tve.player.userpreferences

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.tve.player.extensions.toTrackType

class PlayerUserPreferencesMapper {

    fun map(attributes: PlayerUserAttributes): PlayerUserPreferencesData {
        // The third argument is always null; nothing in the attributes maps to it.
        return PlayerUserPreferencesData(
            audio = AudioTrackPreference(attributes.audioLanguages),
            text = TextTrackPreference(
                language = attributes.textLanguages,
                trackType = attributes.toTrackType(),
                isEnabled = attributes.captionsEnabled ?: false
            ),
            null
        )
    }
}
