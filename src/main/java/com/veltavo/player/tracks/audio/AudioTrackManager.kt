/*
 * Manages audio tracks on top of BaseTrackManager. It turns each StreamInfo period into a
 * StreamInfoPeriod of AudioTrack values and reads the audio section of the user preferences for
 * preferred languages, extra properties and the accessibility flag. In selectTrack, the chosen
 * track is published to the state subject first. A user selection is then saved as a preference
 * and applied through the track matcher. Finally the track is routed to whichever location
 * playbackMode names: the local track selector or the cast interactor.
 */
package com.veltavo.player.tracks.audio

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.tracks.TrackManager.Location
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.Track.AudioRole
import com.veltavo.player.tracks.Track.AudioTrack
import com.veltavo.player.tracks.TrackManager
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.tracks.TrackMatchingStrategy
import com.veltavo.player.tracks.toAudioTrackType
import com.veltavo.player.tracks.castRole
import com.veltavo.player.tracks.publishTrackChange
import com.veltavo.player.tracks.toSupplementalProperties
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.Observable
import com.veltavo.player.tracks.BaseTrackManager
import com.veltavo.player.tracks.BaseTrackManager.StreamInfoPeriod

/**
 * castInteractor and exoPlayerTrackSelector are kept as fields, and are also passed to the base,
 * because the local and cast branches of selectTrack call them directly.
 */
internal class AudioTrackManager(
    exoTrackReporterContract: PlayerTracksSource,
    private val castInteractor: CastInteractor,
    private val exoPlayerTrackSelector: TrackSelectionController2,
    trackSelector: TrackMatchingStrategy,
    eventConsumer: PlayerEvents,
    playerUserPreferenceManager: PlayerUserPreferenceManager
) : BaseTrackManager(
    Track.TrackType.AUDIO,
    exoTrackReporterContract,
    castInteractor,
    trackSelector,
    exoPlayerTrackSelector,
    eventConsumer,
    playerUserPreferenceManager
) {

    // region TrackManager

    override fun castLocationSelectedTrack(): Observable<CastTrack> = castInteractor.observeCurrentAudioTrack

    /**
     * Turns the descriptive flag into a role through toAudioTrackType; a null label is passed
     * through unchanged.
     */
    public override fun createTrack(
        language: String,
        label: String?,
        isDescriptive: Boolean,
        additionalProperties: Map<String, String>
    ): AudioTrack {
        return AudioTrack(
            language,
            label,
            isDescriptive.toAudioTrackType(),
            additionalProperties = additionalProperties
        )
    }

    /**
     * The ids returned here are the preferred audio languages; with no audio preferences the
     * result is an empty list.
     */
    override fun preferredTrackIds(): List<String> =
        playerUserPreferenceManager.buildCurrentPreferences().audio?.languages ?: emptyList()

    /**
     * Exposes the inherited preference manager, which selectTrack uses to save user choices.
     */
    val preferenceManager: PlayerUserPreferenceManager
        get() = playerUserPreferenceManager

    /**
     * Gives an empty map when the current preferences have no audio section.
     */
    override fun supplementalProperties(): Map<String, String> =
        playerUserPreferenceManager.buildCurrentPreferences().audio?.additionalProperties ?: emptyMap()

    override fun castLocationTracks(): Observable<List<CastTrack>> {
            return castInteractor.observeAvailableAudioTracks
        }
    // endregion

    override fun start(selectionEnabled: Boolean) {
        // A repeated start call returns here, so the base start runs only while the manager is not
        // yet started.
        if (isStarted()) return
        super.start(selectionEnabled)
    }

    override fun selectTrack(id: String?, isUserSelection: Boolean) {
        PsdkLogger.debug("AudioTrackManager - Selecting track with id $id, isUserSelection $isUserSelection")
        // A null id, or an id with no matching track, ends the call with no event and no player
        // change.
        val track = id?.let { findTrackById(it) }
        if (track != null) {
            // Every selection is published, automatic ones included, before the preference or the
            // player is touched.
            stateSubject.publishTrackChange(track, isUserSelection)
            // Only user selections are saved as a preference and passed to trackSelector, so
            // automatic picks leave the stored preference unchanged.
            if (isUserSelection) {
                preferenceManager.updateAudioTrackPreference(track as AudioTrack)
                trackSelector.applyTrack(type, track)
            }
            // The track is applied only to the current playback location, never to both.
            when (playbackMode) {
                Location.LOCAL -> setLocalAudioTrack(track)
                Location.CAST -> setCastAudioTrack(track)
            }
        }
    }

    // region TrackManager

    override fun isPreferredAvailable(): Boolean {
        // Reports the accessibility preference of the audio settings; it is false when there is no
        // audio section.
        return playerUserPreferenceManager.buildCurrentPreferences().audio?.isAccessibilityPreferred() ?: false
    }

    override fun shouldSelectBest(): Boolean {
        // Audio always asks for a best-track selection, whatever the preferences hold.
        return true
    }

    // endregion

    // region Private Methods

    private fun setLocalAudioTrack(track: Track) {
        exoPlayerTrackSelector.selectAudioTrack(track as AudioTrack)
    }

    private fun setCastAudioTrack(track: Track) {
        // Cast gets the language, the cast role and the properties rather than a track id, so it
        // must match the track on those values.
        castInteractor.setAudioTrack(
            track.language,
            track.castRole(),
            track.additionalProperties
        )
    }

    /**
     * The end is start plus duration, in the same units as start: a period starting at 10000 with
     * duration 5000 ends at 15000. Because the tracks go into a set, equal tracks collapse into
     * one.
     */
    override fun createStreamPeriod(streamInfoPeriod: StreamInfo.Period): StreamInfoPeriod {
        return StreamInfoPeriod(
            startPositionMs = streamInfoPeriod.start,
            endPositionMs = streamInfoPeriod.start + streamInfoPeriod.duration,
            defaultTrack = streamInfoPeriod.defaultAudioTrack?.createTrackFromDefaultAudio(),
            tracks = streamInfoPeriod.audioTracks.map { it.createTrackFromAudio() }.toSet()
        )
    }

    /**
     * The period's forced text language becomes the track's forcedTrackId.
     */
    private fun StreamInfo.Period.Track.Audio.createTrackFromAudio() = AudioTrack(
        language = language,
        label = displayName,
        role = type.mapAudioType(),
        forcedTrackId = forcedTextLanguage,
        additionalProperties = toSupplementalProperties()
    )

    /**
     * PROGRAM and ORIGINAL both map to ORIGINAL, so the two are indistinguishable once they become
     * tracks.
     */
    private fun StreamInfo.Period.Track.AudioType.mapAudioType() = when (this) {
        StreamInfo.Period.Track.AudioType.PROGRAM,
        StreamInfo.Period.Track.AudioType.ORIGINAL -> AudioRole.ORIGINAL
        StreamInfo.Period.Track.AudioType.DESCRIPTIVE -> AudioRole.DESCRIPTIVE_AUDIO
    }

    /**
     * A default track always gets the fixed label "default" and has no forced track id.
     */
    private fun StreamInfo.Period.Track.DefaultAudio.createTrackFromDefaultAudio(): AudioTrack {
        return AudioTrack(
            language = language,
            label = "default",
            role = type.mapAudioType(),
            additionalProperties = toSupplementalProperties()
        )
    }

    // endregion
}
