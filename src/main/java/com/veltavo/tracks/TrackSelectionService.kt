package com.veltavo.tracks

import com.veltavo.videoplayer.common.core.TrackChange
import io.reactivex.subjects.BehaviorSubject as a
import io.reactivex.Observable as t

interface TrackSelectionService {
    /**
     * Tells whether a track choice came from local playback or from a cast session.
     */
    enum class TrackSource {
        LOCAL,
        CAST,
    }

    fun getSelectedTrackSubject(): a<TrackChange<Track>>
    fun isEnabled(): a<TrackChange<Boolean>>

    fun setUseHlsManifestLabels(useHlsManifestLabels: Boolean)
    fun observeSelectedTrack(): t<TrackChange<Track>>
    /**
     * The enabled flag travels with the track, so captions can be switched off while the last
     * choice is kept.
     */
    fun selectTrack(track: Track, enabled: Boolean, isUserSelection: Boolean)
    fun getTracksSubject(): a<List<Track>>
}
