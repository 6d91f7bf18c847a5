package com.veltavo.player.overlay.trackselection

import androidx.lifecycle.LiveData as i0
import com.veltavo.player.overlay.trackselection.model.TrackItem

interface TrackSelectionViewModel {

    val textTracks: i0<List<TrackItem>>

    val selectedTextTrack: i0<TrackItem>

    val audioTracks: i0<List<TrackItem>>

    val selectedAudioTrack: i0<TrackItem>

    fun setOverlayVisible(visible: Boolean)

    fun resetAudioTrack()

    fun selectAudioTrack(audioTrackId: String)

    /**
     * The id "none" switches subtitles off.
     */
    fun selectTextTrack(textTrackId: String)
}
