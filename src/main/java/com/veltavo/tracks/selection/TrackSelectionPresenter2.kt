/*
 * Declares the presenter calls that open, refresh, hide and release audio, caption and combined
 * track selection, along with a stream of selection events.
 */
package com.veltavo.tracks.selection

import com.veltavo.playerview.PlayerViewAttributes
import io.reactivex.Observable

interface TrackSelectionPresenter2 {

    fun showAudioSelection()
    fun showCombinedSelection()
    fun playNext()
    fun observeSelectionEvents(): Observable<Unit>
    fun onCaptionButtonPressed()
    fun onAudioButtonPressed()
    fun hideTrackSelection()
    fun showCaptionTrackSelector()
    fun release()
    fun setPlayerAttributes(attributes: PlayerViewAttributes)
}
