/*
 * Binds one track row shared by the audio and caption lists: the label text, a check mark shown
 * only for the selected item, an accessibility description and a click listener. The adapter
 * supplies the item, the current selection, the track type and the callback on each bind. When
 * isTelevision() is true, clicks go to a separate click area; otherwise they go to the label.
 */
package com.veltavo.player.overlay.trackselection.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.overlay.trackselection.TrackSelectionIds
import com.veltavo.player.overlay.trackselection.TrackSelectionStrings
import com.veltavo.player.overlay.trackselection.model.TrackItem
import com.veltavo.player.tracks.Track
import com.veltavo.player.extension.isTelevision

/**
 * Use for caption and audio track views
 */
internal class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val label = itemView.findViewById<TextView>(TrackSelectionIds.label)
    /**
     * Looked up on first use, and null when the layout has no such view; the safe calls below then
     * skip it.
     */
    private val checkIcon by lazy { itemView.findCheckIcon() }
    private val clickArea by lazy { itemView.findClickArea() }

    fun bind(
        item: TrackItem,
        selectedTrack: TrackItem?,
        trackType: Track.TrackType,
        onClick: (TrackItem) -> Unit
    ) {

        label.text = item.label
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether they are
        // checked or not.
        checkIcon?.visibility = if ((item == selectedTrack)) View.VISIBLE else View.INVISIBLE
        updateContentDescription(trackType, item)

        // The listener is reset on every bind, so a recycled row calls back with its current item,
        // not the one it showed before.
        if (itemView.context.isTelevision()) {
            // On TV, label is not clickable.
            clickArea?.setOnClickListener { onCheckClick(onClick, item) }
        } else {
            // On phone, label is clickable.
            label.setOnClickListener { onLabelClick(onClick, item) }
        }
    }

    private fun updateContentDescription(trackType: Track.TrackType, track: TrackItem?) {
        val captionTrack = itemView.context.getString(TrackSelectionStrings.captionTrack)
        val audioTrack = itemView.context.getString(TrackSelectionStrings.audioTrack)
        val overriddenDescription = when (trackType) {
            Track.TrackType.AUDIO -> "$audioTrack ${track?.label}"
            Track.TrackType.CAPTION -> {
                // The none row gets a fixed string instead of the caption prefix plus its label.
                if (track?.id == "none") {
                    itemView.context.getString(TrackSelectionStrings.noneCaption)
                } else {
                    "$captionTrack ${track?.label}"
                }
            }
        }
        label.contentDescription = overriddenDescription
    }

    private fun onLabelClick(
        onClick: (TrackItem) -> Unit,
        item: TrackItem
    ) {
        onClick(item)
    }

    private fun onCheckClick(onClick: (TrackItem) -> Unit, track: TrackItem) {
        onClick(track)
    }

    private fun View.findClickArea() =
        findViewById<View?>(TrackSelectionIds.clickArea)

    private fun View.findCheckIcon() =
        findViewById<View?>(TrackSelectionIds.checkIcon)
}
