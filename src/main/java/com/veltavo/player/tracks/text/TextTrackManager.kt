/*
 * Specializes the shared track manager for caption tracks: it turns stream period data and
 * preferences into text tracks, publishes the current selection on stateSubject and applies it
 * either to the local player's track selector or to the cast session. The init block wires a loop:
 * every new track list goes to the ForcedTextTrackHolder, and that holder's forced-track events
 * feed back into selectTrack when playing locally. selectTrack is the central path; it falls back
 * to the forced track and then to disableCaptions. Preferences are written only for user
 * selections, so automatic changes never overwrite the user's choice.
 */
package com.veltavo.player.tracks.text

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.exoplayer.PlayerTracksSource
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.tracks.toSupplementalProperties
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackChange
import com.veltavo.player.tracks.TrackManager
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.tracks.TrackMatchingStrategy
import com.veltavo.player.tracks.castRole
import com.veltavo.player.tracks.toCaptionTrackType
import com.veltavo.player.tracks.publishTrackChange
import com.veltavo.player.tracks.trackType
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.rxkotlin.addTo
import com.veltavo.player.tracks.BaseTrackManager
import com.veltavo.player.tracks.BaseTrackManager.StreamInfoPeriod

/**
 * Manages the Closed Caption Tracks and related preferences that need to be applied.
 */
internal class TextTrackManager(
    exoTrackReporterContract: PlayerTracksSource,
    private val castInteractor: CastInteractor,
    private val exoPlayerTrackSelector: TrackSelectionController2,
    trackSelector: TrackMatchingStrategy,
    eventConsumer: PlayerEvents,
    private val forcedTextTrackHolder: ForcedTextTrackHolder,
    playerUserPreferenceManager: PlayerUserPreferenceManager
) : BaseTrackManager(
    type = Track.TrackType.CAPTION,
    exoTrackReporterContract = exoTrackReporterContract,
    castInteractor = castInteractor,
    trackSelector = trackSelector,
    trackSelectorWrapper = exoPlayerTrackSelector,
    eventConsumer = eventConsumer,
    playerUserPreferenceManager = playerUserPreferenceManager
) {
    init {
        // The holder's events come from a BehaviorSubject, so the latest forced track is replayed
        // on subscribe. It is selected by its language as a non-user selection, and only while
        // local and when a forced track replaces another forced track or fills an empty selection.
        forcedTextTrackHolder.events
            .filter { playbackMode == TrackManager.Location.LOCAL }
            .filter { isForcedTrackChanged(it.track) || isForcedTrackPending(it.track) }
            .subscribe { selectTrack(it.track?.language, false) }
            .addTo(subscriptions)

        // Each emitted track list is cast to text tracks; the holder keeps only FORCED ones and
        // may emit a new forced track, which the subscription above then handles.
        tracksSubject
            .subscribe { forcedTextTrackHolder.updateForcedTracks(it as List<Track.TextTrack>) }
            .addTo(subscriptions)
    }

    private fun pushCastCaptionTrack(track: Track) {
        castInteractor.setCaptionTrack(track.language, track.castRole(), track.additionalProperties)
    }

    /**
     * Requires a Track.TextTrack, since the cast fails for any other type; tunneling is turned on
     * here and turned off again only in disableCaptions.
     */
    private fun applyLocalCaptionTrack(track: Track) {
        exoPlayerTrackSelector.selectTextTrack(track as Track.TextTrack)
        exoPlayerTrackSelector.setTunnelingEnabled(true)
    }

    override fun castLocationSelectedTrack() = castInteractor.observeSelectedCaptionTrack

    override fun castLocationTracks() = castInteractor.observeAvailableCaptionTracks

    val preferenceManager: PlayerUserPreferenceManager
        get() = playerUserPreferenceManager

    /**
     * Empty when the current preferences hold no text section.
     */
    override fun supplementalProperties(): Map<String, String> =
        preferenceManager.buildCurrentPreferences().text?.additionalProperties.orEmpty()

    override fun preferredTrackIds(): List<String> = preferenceManager.buildCurrentPreferences().text?.languages.orEmpty()

    /**
     * The accessibility flag alone decides the caption role through toCaptionTrackType.
     */
    override fun createTrack(language: String, label: String?, trackIsAccessibility: Boolean, additionalProperties: Map<String, String>): Track.TextTrack {
        return Track.TextTrack(
            language = language,
            label = label,
            role = trackIsAccessibility.toCaptionTrackType(),
            additionalProperties = additionalProperties
        )
    }

    /**
     * The null TrackChange is always published, but the stored preference is cleared only for a
     * user action, so automatic disabling keeps the user's saved choice.
     */
    fun disableCaptions(isUserSelection: Boolean) {
        stateSubject.onNext(TrackChange(null, isUserSelection))
        if (isUserSelection) {
            preferenceManager.updateTextTrackPreference(null)
        }

        when (playbackMode) {
            TrackManager.Location.LOCAL -> {
                exoPlayerTrackSelector.setTunnelingEnabled(false)
            }
            // Cast receivers are told explicitly that no caption is active, using role NONE and no
            // properties.
            TrackManager.Location.CAST -> castInteractor.setCaptionTrack(
                languageCode = null,
                role = CastTrack.Role.NONE,
                additionalProperties = mapOf()
            )
        }
    }

    /**
     * Gets the Forced Text Track for playback.
     * If `playback mode` is in Cast, null is returned.
     */
    fun getForcedTrackForPlayback(): Track? {
        return when (playbackMode) {
            TrackManager.Location.CAST -> null
            TrackManager.Location.LOCAL -> forcedTextTrackHolder.getCurrentForcedTrack()
        }
    }

    /**
     * True when nothing is selected and a track arrives, e.g. captions are off and the audio
     * switch produces a forced track.
     */
    fun isForcedTrackPending(track: Track?): Boolean {
        return stateSubject.value?.track == null && track != null
    }

    /**
     * True only when both the current and the incoming track are forced and they differ, so a
     * forced track never replaces a regular subtitle the user picked.
     */
    fun isForcedTrackChanged(track: Track?): Boolean {
        return stateSubject.value?.track != null &&
            // current state is forced
            stateSubject.value?.track?.trackType() == Track.TextRole.FORCED &&
            // upcoming state is forced
            track?.trackType() == Track.TextRole.FORCED &&
            // states are not the same
            stateSubject.value?.track != track
    }

    fun mapTextType(type: StreamInfo.Period.Track.TextType): Track.TextRole {
        return when (type) {
            StreamInfo.Period.Track.TextType.FORCED -> Track.TextRole.FORCED
            StreamInfo.Period.Track.TextType.SUBTITLES_BURNED -> Track.TextRole.SUBTITLE_BURNED
            StreamInfo.Period.Track.TextType.SUBTITLES -> Track.TextRole.SUBTITLE
            StreamInfo.Period.Track.TextType.SDH -> Track.TextRole.SDH
            StreamInfo.Period.Track.TextType.CLOSED_CAPTIONS -> Track.TextRole.CLOSED_CAPTION
        }
    }

    /**
     * Default tracks always get the fixed label "default" instead of a display name.
     */
    fun createDefaultTrack(text: StreamInfo.Period.Track.DefaultText): Track.TextTrack {
        return Track.TextTrack(
            language = text.language,
            label = "default",
            role = mapTextType(text.type),
            additionalProperties = text.toSupplementalProperties()
        )
    }

    fun createTextTrack(text: StreamInfo.Period.Track.Text): Track.TextTrack {
        return Track.TextTrack(
            language = text.language,
            label = text.displayName,
            role = mapTextType(text.type),
            additionalProperties = text.toSupplementalProperties()
        )
    }

    /**
     * Repeated start calls return early, so the base start runs at most once while started.
     */
    override fun start(isUserSelection: Boolean) {
        if (isStarted()) {
            return
        }
        super.start(isUserSelection)
    }

    override fun selectTrack(id: String?, isUserSelection: Boolean) {
        PsdkLogger.debug("TextTrackManager - Selecting track with id $id, isUserSelection $isUserSelection")

        // Resolution order is the requested id, then the local forced track, then disabling
        // captions and returning without applying anything.
        val trackToSelect = id?.let { findTrackById(it) }
            // if requested id was not found or is null, get forced by default if possible
            ?: getForcedTrackForPlayback()
            // if nothing was found, disable captions
            ?: run {
                disableCaptions(isUserSelection)
                return
            }

        // Regular tracks are published with the caller's flag; for user picks they are also stored
        // as the preference and passed to the matching strategy.
        if (trackToSelect.trackType() != Track.TextRole.FORCED) {
            stateSubject.publishTrackChange(trackToSelect, isUserSelection)
            if (isUserSelection) {
                preferenceManager.updateTextTrackPreference(trackToSelect as Track.TextTrack)
                trackSelector.applyTrack(type, trackToSelect)
            }
        } else {
            // publish a cleared selection followed by the forced track
            stateSubject.onNext(TrackChange(null, isUserSelection))
            // The forced track is published after a cleared selection and always as non-user, so
            // it is never treated as the user's choice.
            stateSubject.onNext(TrackChange(trackToSelect, false))
            if (isUserSelection) {
                // clear the text track preference
                preferenceManager.updateTextTrackPreference(null)
                // A user landing on a forced track clears the matching strategy's text track
                // instead of remembering the forced one.
                trackSelector.applyTrack(
                    type = type,
                    track = null
                )
            }
        }

        // The resolved track is applied in both branches, forced or not.
        when (playbackMode) {
            TrackManager.Location.LOCAL -> applyLocalCaptionTrack(trackToSelect)
            TrackManager.Location.CAST -> pushCastCaptionTrack(trackToSelect)
        }
    }

    override fun isPreferredAvailable(): Boolean {
        // Without text preferences this is false.
        return preferenceManager.buildCurrentPreferences().text?.isAccessibilityPreferred() ?: false
    }

    override fun shouldSelectBest(): Boolean {
        // Best-track selection runs only when text preferences exist and are enabled.
        return preferenceManager.buildCurrentPreferences().text?.enabled ?: false
    }

    override fun createStreamPeriod(streamInfoPeriod: StreamInfo.Period): StreamInfoPeriod {
        // Null when the period lists no text tracks; toSet drops equal duplicates.
        val adaptedTextTracks = streamInfoPeriod.textTracks?.map { createTextTrack(it) }?.toSet()
        // The end position is start plus duration, e.g. start 10000 and duration 5000 give 15000.
        return StreamInfoPeriod(
            startPositionMs = streamInfoPeriod.start,
            endPositionMs = streamInfoPeriod.start + streamInfoPeriod.duration,
            defaultTrack = streamInfoPeriod.defaultTextTrack?.let { createDefaultTrack(it) },
            tracks = adaptedTextTracks
        )
    }
}
