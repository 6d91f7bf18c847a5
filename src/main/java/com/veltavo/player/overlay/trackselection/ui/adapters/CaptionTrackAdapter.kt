/*
 * Shows caption tracks with a built "none" row always at the top, keeps which row is selected, and
 * sends taps to the view model as text-track selections. setTracks rebuilds the list and may
 * preselect the none row. Taps go through onCaptionClick into onItemClick, which redraws the
 * previous and new selection before calling the view model.
 */
package com.veltavo.player.overlay.trackselection.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.overlay.trackselection.TrackSelectionLayouts
import com.veltavo.player.overlay.trackselection.TrackSelectionViewModel
import com.veltavo.player.overlay.trackselection.model.TrackItem
import com.veltavo.player.tracks.Track
import com.veltavo.player.utils.ResourceHelper

internal class CaptionTrackAdapter(
    private val resourcesWrapper: ResourceHelper,
    private val viewActionDelegate: TrackSelectionViewModel,
) : RecyclerView.Adapter<TrackViewHolder>() {

    private var tracks: List<TrackItem> = listOf()
    private var selectedTrack: TrackItem? = null

    private val onTrackClicked: (TrackItem) -> Unit = { onItemClick(it) }

    private fun onItemClick(trackItem: TrackItem) {
        if (trackItem != selectedTrack) {
            // Read before setSelectedTrack changes selectedTrack, so it still points at the row
            // whose check mark must be cleared.
            val selectedTrackIndex = tracks.indexOf(selectedTrack)
            setSelectedTrack(trackItem)
            notifyItemChanged(selectedTrackIndex)
            viewActionDelegate.selectTextTrack(trackItem.id)
        }
    }

    override fun getItemCount() = tracks.size

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(tracks[position], selectedTrack, Track.TrackType.CAPTION) {
            onCaptionClick(
                it
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val itemLayout = TrackSelectionLayouts.trackItem
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return TrackViewHolder(view)
    }

    fun setTracks(value: List<TrackItem>) {
        // Any incoming item with id "none" is dropped and replaced by one built here, so the list
        // holds exactly one none row, at index 0. For example, items with ids [none, en, fr]
        // become [built none, en, fr].
        val none = listOf(TrackItem.noneItem(resourcesWrapper))
        val validTracks = value.filter {
            it.id != "none"
        }
        tracks = none + validTracks

        // Size 1 means only the none row exists. It is selected only when nothing was selected
        // before, so an earlier choice is kept.
        if (tracks.size == 1 && selectedTrack == null) {
            // auto select none caption if no other caption tracks.
            setSelectedTrack(tracks.first())
        }
        // Runs on every call, unlike the audio adapter, because the list is always rebuilt.
        notifyDataSetChanged()
    }

    private fun onCaptionClick(track: TrackItem) {
        onTrackClicked(track)
        setSelectedTrack(track) // set selected track when user taps caption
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
