/*
 * Routes player track selections to the attributes updater while exposing the preferences it was
 * built with. These calls never change currentUserPreference.
 */
package com.veltavo.tve.player.userpreferences

import com.veltavo.player.common.userpreferences.PlayerUserPreferences
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.tracks.Track
import com.veltavo.tve.extensions.toCaptionType

class PlayerUserPreferencesImpl(
    override val currentUserPreference: PlayerUserPreferencesData,
    private val playerUserAttributesUpdater: PlayerUserAttributesUpdater
) : PlayerUserPreferences {

    fun dispose() {
        playerUserAttributesUpdater.dispose()
    }

    override fun updateAudioTrackPreference(track: Track.AudioTrack) {
        playerUserAttributesUpdater.updateAudioLanguage(track.language)
    }

    override fun updateTextTrackPreference(track: Track.TextTrack?) {
        // A null text track means captions were turned off, so only the disabled flag is sent.
        if (track == null) {
            playerUserAttributesUpdater.updateCcEnabled(false)
        } else {
            // Language and enabled state go out as two independent requests, so one can succeed
            // while the other fails. When signed out, the updater sends neither.
            playerUserAttributesUpdater.updateCcLanguage(track.language, track.toCaptionType().type)
            playerUserAttributesUpdater.updateCcEnabled(true)
        }
    }
}
