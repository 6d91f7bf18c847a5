/*
 * Shows audio tracks as a list with one selected row and reports taps to the view model. setTracks
 * replaces the whole list, and setSelectedTrack moves the check mark. Every bound row gets the
 * same click lambda, which calls onItemClick; that method redraws the old and new rows and then
 * asks the view model to switch tracks.
 */
package com.veltavo.player.overlay.trackselection.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.overlay.trackselection.TrackSelectionLayouts
import com.veltavo.player.overlay.trackselection.TrackSelectionViewModel
import com.veltavo.player.overlay.trackselection.model.TrackItem
import com.veltavo.player.tracks.Track

internal class AudioTrackAdapter(
    private val viewActionDelegate: TrackSelectionViewModel,
) : RecyclerView.Adapter<TrackViewHolder>() {

    private var tracks: List<TrackItem> = listOf()
    private var selectedTrack: TrackItem? = null

    /**
     * Built once per adapter, so every bind hands rows the same lambda rather than a new one.
     */
    private val onTrackClicked: (TrackItem) -> Unit = {
        onItemClick(it)
    }

    private fun onItemClick(trackItem: TrackItem) {
        if (trackItem != selectedTrack) {
            // The old row's index must be read before selectedTrack is replaced, since afterwards
            // indexOf would find the new row. For example, moving from row 0 to row 2 redraws row
            // 2 inside setSelectedTrack and row 0 on the next line.
            val selectedTrackIndex = tracks.indexOf(selectedTrack)
            setSelectedTrack(trackItem)
            notifyItemChanged(selectedTrackIndex)
            viewActionDelegate.selectAudioTrack(trackItem.id)
        }
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(tracks[position], selectedTrack, Track.TrackType.AUDIO, onTrackClicked)
    }

    override fun getItemCount() = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val itemLayout = TrackSelectionLayouts.trackItem
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return TrackViewHolder(view)
    }

    fun setTracks(value: List<TrackItem>) {
        // Equal lists are skipped, so repeated pushes of the same tracks do not rebind every row.
        if (tracks != value) {
            tracks = value
            notifyDataSetChanged()
        }
    }

    /**
     * Marks [track] as the selected row and redraws it; null (nothing selected yet) is ignored.
     */
    fun setSelectedTrack(track: TrackItem?) {
        if (track == null) return
        if (selectedTrack != track) {
            selectedTrack = track
            notifyItemChanged(tracks.indexOf(track))
        }
    }
}
