package com.veltavo.player.common.userpreferences

import com.veltavo.player.tracks.Track
import io.reactivex.Single

/**
 * The viewer's stored playback preferences, as the app hands them to the player: the current
 * values, and where the player reports the viewer's track and mute choices.
 */
interface PlayerUserPreferences {
    val currentUserPreference: PlayerUserPreferencesData

    /** The preferences to load content with; by default the current ones. */
    val playerUserPreferencesData: Single<PlayerUserPreferencesData>
        get() = Single.just(currentUserPreference)

    fun updateAudioTrackPreference(track: Track.AudioTrack)

    fun updateTextTrackPreference(track: Track.TextTrack?)

    /** Mute is kept for the session only unless the app stores it. */
    fun updateMutePreference(isUserMuted: Boolean) {}
}
