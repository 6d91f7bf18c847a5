package com.veltavo.playnext

import com.veltavo.videoplayer.common.contentmodel.MediaItem

/**
 * What happened to the play-next (up next) overlay: the viewer picked the next item, or the
 * overlay went away, and why.
 */
sealed class PlayNextState {
    data class Clicked(val currentMediaItem: MediaItem) : PlayNextState()
    data class Dismissed(val dismissType: DismissType) : PlayNextState()

    enum class DismissType {
        COUNTDOWN_END,
        PLAY_NEXT_CLICK,
        CLOSE_CLICK,
        END_OF_PLAYLIST,
        OTHER
    }
}
