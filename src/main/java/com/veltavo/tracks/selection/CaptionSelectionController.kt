/*
 * Contract for driving caption selection through an optional toggle view and an optional track
 * list view, with label setting, show, release, and streams of chosen captions, scrolls and
 * dismissals.
 */
package com.veltavo.tracks.selection

import com.veltavo.playerview.tracks.TrackSelectionView
import com.veltavo.tracks.Track
import io.reactivex.Observable

internal interface CaptionSelectionController {
    fun attachSelectionView(
        textToggleView: TrackSelectionView?,
        textTrackSelectionView: TrackSelectionView?
    )

    fun setUseManifestLabels(useHlsManifestLabels: Boolean)

    fun show()

    fun release()

    fun observeSelectedTrack(): Observable<Track.CaptionTrack>

    fun observeListScroll(): Observable<Unit>

    fun observePopupDismissed(): Observable<Unit>
}
