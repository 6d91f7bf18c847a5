package com.veltavo.player.pref

import com.veltavo.player.common.userpreferences.PlayerUserPreferences
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.tracks.Track

import io.reactivex.Single

/**
 * Keeps track of the current "session" user preferences on top of the PlayerConfig userPreferences.
 * Session preferences are things the users set manually during the course of the current app usage,
 * along with what the player learns during playback.
 */
interface PlayerUserPreferenceManager : PlayerUserPreferences {

    /**
     * Builds an updated copy of the current PlayerUserPreferencesData
     */
    fun buildCurrentPreferences(): PlayerUserPreferencesData

    /**
     * This allows your to switch to session or non-session mode which governs where the system looks for the preferred tracks,
     * during the call to "playerUserPreferencesData".
     */
    fun setSessionEnabled(enabled: Boolean)

    /**
     * These are the default values that the user can come in with. This is mapped to the same object that we give to the
     * user to set.
     */
    fun loadDefaultPreferences(): Single<PlayerUserPreferencesData>

    /**
     * This will keep track of the language and role learned by the player while playing the current asset.
     */
    fun setTrackPreference(track: Track?, trackType: Track.TrackType)
}
