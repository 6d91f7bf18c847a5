/*
 * Contract for a presenter that drives a track selection dialog: attach, set manifest label use,
 * show, dismiss, and observe scroll and dismissal events.
 */
package com.veltavo.tracks.selection

import com.veltavo.playerview.tracks.TrackSelectionDialog
import io.reactivex.Observable

interface TrackSelectionPresenter {
    fun attachSelectionView(selectionView: TrackSelectionDialog)

    fun setUseManifestLabels(useManifestLabel: Boolean)

    fun show()

    fun dismiss()

    fun observeListScroll(): Observable<Unit>

    fun observePopupDismissed(): Observable<Unit>
}
