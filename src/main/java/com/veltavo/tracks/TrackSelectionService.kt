/*
 * Declares a reactive track-selection service. Its BehaviorSubjects give new subscribers the
 * latest selected track, enabled state and track list. selectTrack takes a choice together with
 * flags for enabled state and user initiation.
 */
package com.veltavo.tracks

import com.veltavo.videoplayer.common.core.TrackChange
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

interface TrackSelectionService {
    enum class TrackSource {
        LOCAL,
        CAST,
    }

    fun getSelectedTrackSubject(): BehaviorSubject<TrackChange<Track>>
    fun isEnabled(): BehaviorSubject<TrackChange<Boolean>>

    fun setUseHlsManifestLabels(useHlsManifestLabels: Boolean)
    fun observeSelectedTrack(): Observable<TrackChange<Track>>
    fun selectTrack(track: Track, enabled: Boolean, isUserSelection: Boolean)
    fun getTracksSubject(): BehaviorSubject<List<Track>>
}
