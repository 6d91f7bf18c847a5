/*
 * Contract for driving an audio track picker: attach a view, set manifest label use, show or
 * release it, and observe chosen audio tracks and scroll or dismissal events.
 */
package com.veltavo.tracks.selection

import com.veltavo.playerview.tracks.TrackSelectionView
import com.veltavo.tracks.Track
import io.reactivex.Observable

internal interface AudioSelectionController {
    fun attachSelectionView(selectionView: TrackSelectionView)

    fun setUseManifestLabels(useHlsManifestLabels: Boolean)

    fun show()

    fun release()

    fun observeSelectedTrack(): Observable<Track.AudioTrack>

    fun observeListScroll(): Observable<Unit>

    fun observePopupDismissed(): Observable<Unit>
}
