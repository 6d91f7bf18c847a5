/*
 * Binds the shared track-selection logic of BaseTrackManager to audio: it supplies the cast
 * receiver's and ExoPlayer's audio track streams and applies a chosen track on each side. Cast
 * selection goes by language plus accessibility flag, local selection by language alone.
 */
package com.veltavo.audio

import com.veltavo.cast.CastManager2
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.tracks.BaseTrackManager
import com.veltavo.tracks.Track
import com.veltavo.tracks.TrackController
import com.veltavo.tracks.TrackFactory
import com.veltavo.tracks.TrackSelector
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import io.reactivex.Observable

/**
 * Audio track manager that feeds both the local player and the cast receiver, with the shared
 * selection logic handled by BaseTrackManager.
 */
class AudioTrackManager(
    private val exoPlayerWrapper: ExoPlayerManager,
    castManager: CastManager2,
    private val exoPlayerTrackSelector: TrackController,
    trackSelector: TrackSelector,
    trackHelper: TrackFactory
) : BaseTrackManager(
    Track.TrackType.AUDIO,
    castManager,
    trackSelector,
    exoPlayerTrackSelector,
    trackHelper
) {
    override fun observeCastSelectedTrack(): Observable<CastTrack> = castManager.observeCurrentAudioTrack()

    override fun observeCastTracks(): Observable<List<CastTrack>> = castManager.observeAvailableAudioTracks()

    override fun observeExoPlayerSelectedTracks(): Observable<TrackSelectionArray> = exoPlayerWrapper.observeTrackSelection()

    override fun observeExoPlayerTracks(): Observable<TrackGroupArray> = exoPlayerWrapper.observeTrackGroups()

    override fun selectCastTrack(track: Track, enabled: Boolean) {
        // The enabled flag is not passed on; the receiver gets only the language code and whether
        // the track has accessibility features.
        castManager.setAudioTrack(track.languageCode, track.hasAccessibilityFeatures)
    }

    override fun selectLocalTrack(track: Track, enabled: Boolean) {
        // Only the language code reaches ExoPlayer's selector; neither enabled nor the
        // accessibility flag is passed.
        exoPlayerTrackSelector.selectAudioLanguage(track.languageCode)
    }

    override fun selectTrack(track: Track, enabled: Boolean, isUserSelection: Boolean) {
        // The cast language hint is set first on every selection, whether or not the user made it,
        // before the base class runs its own selection.
        castManager.setAudioLanguageHint(track.languageCode)
        super.selectTrack(track, enabled, isUserSelection)
    }
}
