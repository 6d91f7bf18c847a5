package com.veltavo.playerview.tracks

import io.reactivex.Observable as t

interface TrackSelectionDialog {
    /**
     * Emits each selected track with a flag that, by analogy with selectTrack, marks a user
     * selection.
     */
    fun observeTrackSelection(): t<Pair<TrackItem, Boolean>>
    fun observeCancel(): t<Unit>
    fun observeConfirm(): t<Unit>
    fun observeCurrentTrack(): t<TrackItem>
    fun updateTracks(tracks: List<TrackItem>)
    fun selectTrack(track: TrackItem, isUserSelection: Boolean)
    /**
     * Unlike updateTracks, this list may contain null entries.
     */
    fun setAvailableTracks(tracks: List<TrackItem?>)
    fun show()
    fun dismiss()
    fun setTrackSelection(track: TrackItem, isUserSelection: Boolean)
}
