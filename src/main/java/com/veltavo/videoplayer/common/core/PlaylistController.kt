/*
 * Contract for advancing, querying and extending a playlist of MediaItem entries.
 */
package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.contentmodel.MediaItem

interface PlaylistController {
    fun playNext(initiator: PlaybackInitiator = PlaybackInitiator.USER, playbackType: PlaybackType = PlaybackType.UNKNOWN)
    fun isPlaying(): Boolean
    fun hasNextItem(): Boolean
    fun getCurrentItem(): MediaItem
    /**
     * pos defaults to -1 when the caller gives no position.
     */
    fun addItem(videoItem: MediaItem, pos: Int = -1)
}
