package com.veltavo.player.pref

import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.player.tracks.Track

/**
 * This holds the relevant language and role parameters for the application session to determine which user preferences are "active"
 * at the time, including any user preferences they set during the application session and any preferences the player learned on behalf
 * of the user for that application session.
 */
class SessionUserPreferences {

    var audioPreference: AudioTrackPreference? = null
        private set

    var textPreference: TextTrackPreference? = null
        private set

    fun clear() {
        audioPreference = null
        textPreference = null
    }

    fun addAudioTrack(audioTrack: Track.AudioTrack) {
        // Each selection appends its language, keeping earlier ones and duplicates: picking "en"
        // then "fr" gives ["en","fr"]; role and properties come only from the latest track.
        val languages = audioPreference?.languages
            ?.toMutableList()
            ?.apply { add(audioTrack.language) }
            ?: listOf(audioTrack.language)

        audioPreference = AudioTrackPreference(
            languages = languages,
            role = audioTrack.role,
            additionalProperties = audioTrack.additionalProperties
        )
    }

    fun addTextTrack(textTrack: Track.TextTrack?) {
        if (textTrack == null) {
            // A null track means captions were turned off: the language history is kept and only
            // enabled becomes false.
            textPreference = textPreference?.copy(enabled = false) ?: TextTrackPreference(
                enabled = false
            )
        }

        if (textTrack != null) {
            val languages = textPreference?.languages
                ?.toMutableList()
                ?.apply { add(textTrack.language) }
                ?: listOf(textTrack.language)

            // Selecting a text track always re-enables captions and replaces the role and
            // properties with the new track's values.
            textPreference = TextTrackPreference(
                languages = languages,
                role = textTrack.role,
                enabled = true,
                additionalProperties = textTrack.additionalProperties
            )
        }
    }
}
