/*
 * Contract for a track picker dialog: it streams selections paired with a flag, plus cancel,
 * confirm and current-track events. Callers push track lists and selections and show or dismiss
 * it.
 */
package com.veltavo.playerview.tracks

import io.reactivex.Observable

interface TrackSelectionDialog {
    fun observeTrackSelection(): Observable<Pair<TrackItem, Boolean>>
    fun observeCancel(): Observable<Unit>
    fun observeConfirm(): Observable<Unit>
    fun observeCurrentTrack(): Observable<TrackItem>
    fun updateTracks(tracks: List<TrackItem>)
    fun selectTrack(track: TrackItem, isUserSelection: Boolean)
    fun setAvailableTracks(tracks: List<TrackItem?>)
    fun show()
    fun dismiss()
    fun setTrackSelection(track: TrackItem, isUserSelection: Boolean)
}
