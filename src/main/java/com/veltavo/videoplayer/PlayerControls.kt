/*
 * Declares the commands a player offers: load a media item, with or without starting playback, and
 * stop or reload it.
 */
package com.veltavo.videoplayer

import com.veltavo.videoplayer.common.contentmodel.MediaItem

interface PlayerControls {
    fun load(
        mediaItem: MediaItem,
        shouldPlay: Boolean
    )

    fun stop(reset: Boolean = true)
    fun reload()
}
