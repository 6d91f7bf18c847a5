/*
 * Records whether a play-next is pending for one playlist item, keyed by the item's id. The flag
 * only counts while that id is still current, and resetIfItemChanged drops it once the item
 * changes.
 */
package com.veltavo.playnext

import com.veltavo.playlist.PlaylistManager
import com.veltavo.videoplayer.common.core.PlaylistController

class PlayNextTracker {
    private var pendingItem: Pair<String?, Boolean> = Pair(null, false)

    fun resetIfItemChanged(playlist: PlaylistController) {
        // A null stored id also differs from any non-null current id, so the initial state resets
        // on the first real item.
        if (pendingItem.first != playlist.getCurrentItem()?.id) {
            val isPlaying = playlist.isPlaying()
            (playlist as PlaylistManager).setAutoAdvance(isPlaying)
            pendingItem = Pair(null, false)
        }
    }

    fun isPendingFor(playlist: PlaylistController): Boolean {
        val (id, isPending) = pendingItem
        return id == playlist.getCurrentItem()?.id && isPending
    }

    fun markPending(playlist: PlaylistController) {
        pendingItem = Pair(playlist.getCurrentItem()?.id, true)
    }

    fun markNotPending(playlist: PlaylistController) {
        pendingItem = Pair(playlist.getCurrentItem()?.id, false)
    }
}
