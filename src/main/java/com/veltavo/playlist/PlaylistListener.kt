package com.veltavo.playlist

import com.veltavo.videoplayer.common.contentmodel.MediaItem

/**
 * An interface for handling [PlaylistManager] item selection events.
 */
interface PlaylistListener {
    /**
     * Call when an item is selected to be played from the playlist
     */
    fun onItemSelected(mediaItem: MediaItem)
}
