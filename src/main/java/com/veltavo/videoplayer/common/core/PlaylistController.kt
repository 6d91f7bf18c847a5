package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.contentmodel.MediaItem2

interface PlaylistController {
    fun playNext(initiator: PlaybackInitiator = PlaybackInitiator.USER, playbackType: PlaybackType2 = PlaybackType2.UNKNOWN)
    fun isPlaying3(): Boolean
    fun getCurrentItem(): MediaItem2
    /**
     * A pos of -1 is the default when no position is given.
     */
    fun addItem(videoItem: MediaItem2, pos: Int = -1)
}
