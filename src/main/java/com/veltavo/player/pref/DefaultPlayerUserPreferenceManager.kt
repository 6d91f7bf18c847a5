/*
 * Decides which audio and text track preferences and which mute state the player should use,
 * drawing on three sources. Defaults come from the config's user preferences, tracks the player
 * reports for the current stream are passed to setTrackPreference, and tracks the user picks are
 * kept in the shared SessionUserPreferences. loadDefaultPreferences clears all of these, then
 * stores the configured values when its Single emits. buildCurrentPreferences then resolves each
 * track type according to setSessionEnabled: session mode takes the first available source, and
 * the other mode merges configured and session languages. User track changes are written both to
 * the config's preferences and to the session store.
 */
package com.veltavo.player.pref

import com.veltavo.player.common.userpreferences.AudioTrackPreference
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.userpreferences.TextTrackPreference
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.tracks.Track
import com.veltavo.player.utils.log.PsdkLogger

import io.reactivex.Single

/**
 * This class is internal to PSDK and should not be called directly
 *
 * This class keeps track of relevant parameters for the application session to determine which user preferences are "active" at the time,
 * including any user preferences they set during the application session and any preferences the player learned on behalf of the user
 * for that application session.
 */
internal class DefaultPlayerUserPreferenceManager(
    private val playerConfig: PlayerConfig,
    private val sessionUserPreferences: SessionUserPreferences
) : PlayerUserPreferenceManager {

    /**
     * Configured defaults, set only by applyDefaultPreferences; they stay null when the loaded
     * data has no entry.
     */
    private var textTrackPreference: TextTrackPreference? = null
    private var audioTrackPreference: AudioTrackPreference? = null
    /**
     * Learned from the stream being played; each holds a single language and is null until a track
     * is reported or after a null track.
     */
    private var streamAudioPreference: AudioTrackPreference? = null
    private var streamTextPreference: TextTrackPreference? = null
    /**
     * Selects session-first lookup (true) or merged-defaults lookup (false);
     * loadDefaultPreferences resets it to false.
     */
    private var useSessionPreferences = false
    private var isMuted = false

    /**
     * Each read builds a fresh snapshot at access time, because Single.just receives an already
     * computed value.
     */
    override val playerUserPreferencesData: Single<PlayerUserPreferencesData>
        get() = Single.just(buildCurrentPreferences())

    // Captured once at construction time
    override val currentUserPreference: PlayerUserPreferencesData =
        PlayerUserPreferencesData(audioTrackPreference, textTrackPreference, null)

    override fun buildCurrentPreferences(): PlayerUserPreferencesData {

        val userAudioTrackPreference = getAudioPreference()
        val userTextTrackPreference = getTextPreference()

        val data = PlayerUserPreferencesData(
            userAudioTrackPreference,
            userTextTrackPreference,
            null,
            isMuted = isMuted
        )
        PsdkLogger.debug("Current PlayerUserPreferencesData = $data")
        return data
    }

    override fun setSessionEnabled(enabled: Boolean) {
        useSessionPreferences = enabled
    }

    override fun updateMutePreference(isUserMuted: Boolean) {
        isMuted = isUserMuted
        // The local flag changes even when the config has no userPreferences; only the persisting
        // call is skipped then.
        playerConfig.userPreferences?.updateMutePreference(isUserMuted)
    }

    override fun loadDefaultPreferences(): Single<PlayerUserPreferencesData> {
        // The reset runs immediately, before anyone subscribes, so until the Single emits the
        // configured fields are null and builds fall back to role defaults.
        resetPreferences()

        // With no config preferences, DEFAULT_PREFERENCES has null audio and text, so applying it
        // stores only its mute value.
        val playerUserPreferencesSingle = playerConfig.userPreferences?.playerUserPreferencesData
            ?: Single.just(DEFAULT_PREFERENCES)

        PsdkLogger.infoTagged(
            "DefaultPlayerUserPreferenceManager",
            "DefaultPlayerUserPreferenceManager: loadDefaultsFromUserPreferences: playerUserPreferencesSingle received"
        )

        return playerUserPreferencesSingle.map { applyDefaultPreferences(it) }
    }

    override fun setTrackPreference(track: Track?, trackType: Track.TrackType) {
        when (trackType) {
            // A null track clears the stream preference; a track whose class does not match
            // trackType fails the cast.
            Track.TrackType.AUDIO -> setStreamAudioPreference(track as Track.AudioTrack?)
            Track.TrackType.CAPTION -> setStreamTextPreference(track as Track.TextTrack?)
        }
    }

    override fun updateTextTrackPreference(textTrack: Track.TextTrack?) {
        PsdkLogger.debug("User text track preference update = $textTrack")
        playerConfig.userPreferences?.updateTextTrackPreference(textTrack)
        // A null text track marks the session text preference disabled while keeping its
        // languages.
        sessionUserPreferences.addTextTrack(textTrack)
    }

    override fun updateAudioTrackPreference(track: Track.AudioTrack) {
        PsdkLogger.debug("User audio track preference update = $track")
        playerConfig.userPreferences?.updateAudioTrackPreference(track)
        sessionUserPreferences.addAudioTrack(track)
    }

    private fun applyDefaultPreferences(
        preferences: PlayerUserPreferencesData
    ): PlayerUserPreferencesData {
        PsdkLogger.debug("Default User Track Preferences = $preferences")

        // Nulls in the loaded data leave the fields as resetPreferences left them, but isMuted is
        // always overwritten.
        preferences.audio?.let { audioTrackPreference = it }
        preferences.text?.let { textTrackPreference = it }
        isMuted = preferences.isMuted

        return preferences
    }

    fun getAudioPreference(): AudioTrackPreference =
        if (useSessionPreferences) {
            getSessionAudioPreference()
        } else {
            buildDefaultAudioPreference()
        }

    /**
     * Precedence: the user's session choice, then the stream track, then the configured default,
     * then no languages with the ORIGINAL role. In offline playback a configured default beats the
     * stream track; for example, offline with stream French, config English and no session choice
     * yields English.
     */
    private fun getSessionAudioPreference(): AudioTrackPreference =
        sessionUserPreferences.audioPreference ?: streamAudioPreference
        .takeUnless { playerConfig.offlinePlayback && audioTrackPreference != null }
        ?: this.audioTrackPreference
            ?: AudioTrackPreference(languages = emptyList(), role = Track.AudioRole.ORIGINAL)

    private fun getTextPreference(): TextTrackPreference =
        if (useSessionPreferences) {
            getSessionTextPreference()
        } else {
            buildDefaultTextPreference()
        }

    /**
     * Same precedence as the audio lookup; the final fallback is a disabled SUBTITLE preference.
     */
    private fun getSessionTextPreference(): TextTrackPreference =
        sessionUserPreferences.textPreference ?: streamTextPreference
        .takeUnless { playerConfig.offlinePlayback && textTrackPreference != null }
        ?: this.textTrackPreference
            ?: TextTrackPreference(languages = emptyList(), role = Track.TextRole.SUBTITLE, enabled = false)

    /**
     * Languages are concatenated with configured ones first and duplicates kept, e.g. config [en]
     * and session [fr, de] give [en, fr, de]. Role prefers session over config, and extra
     * properties come only from the session.
     */
    private fun buildDefaultAudioPreference(): AudioTrackPreference {

        val preferredAudioRole: Track.AudioRole? =
            sessionUserPreferences.audioPreference?.role
                ?: this.audioTrackPreference?.role

        val sessionRequestedLanguages: List<String> =
            sessionUserPreferences.audioPreference?.languages ?: emptyList()
        val configuredLanguages: List<String> =
            this.audioTrackPreference?.languages ?: emptyList()
        val preferredLanguages: List<String> =
            configuredLanguages + sessionRequestedLanguages

        val preferredAdditionalProperties: Map<String, String> =
            sessionUserPreferences.audioPreference?.additionalProperties ?: emptyMap()

        return AudioTrackPreference(
            languages = preferredLanguages,
            role = preferredAudioRole ?: Track.AudioRole.ORIGINAL,
            additionalProperties = preferredAdditionalProperties
        )
    }

    private fun buildDefaultTextPreference(): TextTrackPreference {
        val preferredTextRole: Track.TextRole? =
            sessionUserPreferences.textPreference?.role
                ?: this.textTrackPreference?.role

        val sessionRequestedLanguages: List<String> =
            sessionUserPreferences.textPreference?.languages ?: emptyList()
        val configuredLanguages: List<String> =
            this.textTrackPreference?.languages ?: emptyList()
        val preferredLanguages: List<String> =
            configuredLanguages + sessionRequestedLanguages

        // Session choice wins, then the configured value; with neither, captions stay disabled.
        val enabled =
            sessionUserPreferences.textPreference?.enabled
                ?: this.textTrackPreference?.enabled
                ?: false

        val preferredAdditionalProperties: Map<String, String> =
            sessionUserPreferences.textPreference?.additionalProperties ?: emptyMap()

        return TextTrackPreference(
            languages = preferredLanguages,
            role = preferredTextRole ?: Track.TextRole.SUBTITLE,
            enabled = enabled,
            additionalProperties = preferredAdditionalProperties
        )
    }

    /**
     * isMuted is left untouched, while the shared session store is cleared along with the local
     * fields.
     */
    private fun resetPreferences() {
        textTrackPreference = null
        audioTrackPreference = null
        streamAudioPreference = null
        streamTextPreference = null
        useSessionPreferences = false
        sessionUserPreferences.clear()
    }

    private fun setStreamAudioPreference(audioTrack: Track.AudioTrack?) {
        PsdkLogger.debug("StreamInfoAudioTrackPreference = $audioTrack")
        // Copies language, role and properties into a one-language preference; a null track clears
        // it.
        streamAudioPreference = audioTrack?.let {
            AudioTrackPreference(
                languages = listOf(it.language),
                role = it.role,
                additionalProperties = it.additionalProperties
            )
        }
    }

    private fun setStreamTextPreference(textTrack: Track.TextTrack?) {
        PsdkLogger.debug("StreamInfoTextTrackPreference = $textTrack")
        // Marked enabled because a reported text track means captions are in use; a null track
        // clears the preference.
        streamTextPreference = textTrack?.let {
            TextTrackPreference(
                languages = listOf(it.language),
                role = it.role,
                enabled = true,
                additionalProperties = it.additionalProperties
            )
        }
    }

    companion object {
        @JvmField
        val DEFAULT_PREFERENCES = PlayerUserPreferencesData(null, null, null)
    }
}
