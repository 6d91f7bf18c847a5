/*
 * State and actions a track-selection view needs: observable text and audio track lists with their
 * current selections, plus calls for visibility and for choosing or resetting tracks.
 */
package com.veltavo.player.overlay.trackselection

import androidx.lifecycle.LiveData
import com.veltavo.player.overlay.trackselection.model.TrackItem

interface TrackSelectionViewModel {

    val textTracks: LiveData<List<TrackItem>>

    val selectedTextTrack: LiveData<TrackItem>

    val audioTracks: LiveData<List<TrackItem>>

    val selectedAudioTrack: LiveData<TrackItem>

    fun setOverlayVisible(visible: Boolean)

    fun resetAudioTrack()

    fun selectAudioTrack(audioTrackId: String)

    fun selectTextTrack(textTrackId: String)
}
