package com.veltavo.playerview.tracks

import android.view.View
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.videoplayer.R

/**
 * The track selection views of the player view on screen, looked up by id when asked; a player
 * layout without them yields null (no selection UI, captions still toggle).
 */
class PlayerTrackSelectionViews(private val exoPlayerWrapper: ExoPlayerManager) : TrackSelectionViewProvider {

    private fun <T> find(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return exoPlayerWrapper.controllerView?.findViewById<View>(id) as? T
    }

    override fun getSelectionDialog(): TrackSelectionDialog? = find(R.id.vp_track_selection_dialog)

    override fun getSelectionView(): TrackSelectionView? = find(R.id.vp_track_selection_view)

    override fun getTextToggleView(): TrackSelectionView? = find(R.id.vp_text_toggle_view)

    override fun getTextTrackSelectionView(): TrackSelectionView? = find(R.id.vp_text_track_selection_view)
}
