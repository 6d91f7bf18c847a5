package com.veltavo.playerview.tracks

import io.reactivex.Observable

/** A list of tracks the viewer picks from (audio or captions). */
interface TrackSelectionView {
    fun show()
    fun dismiss()
    fun showTrackList()
    fun hideTrackList()
    fun setTracks(tracks: List<TrackItem>)
    fun setSelectedTrack(track: TrackItem)
    fun setChecked(checked: Boolean)
    fun observeSelected(): Observable<TrackItem>
    fun observeScrollChanged(): Observable<Unit>
    fun observeDismissed(): Observable<Unit>
}

/** A track list with an on/off switch (captions). */
interface EnabledTrackSelectionView : TrackSelectionView {
    fun observeEnabled(): Observable<Boolean>
}

/** Hands the track selection presenter the views of the player layout. */
interface TrackSelectionViewProvider {
    fun getSelectionDialog(): TrackSelectionDialog?
    fun getSelectionView(): TrackSelectionView?
    fun getTextToggleView(): TrackSelectionView?
    fun getTextTrackSelectionView(): TrackSelectionView?
}
