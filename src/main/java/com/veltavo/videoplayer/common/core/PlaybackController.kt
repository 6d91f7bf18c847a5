package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.PlayerControls

/**
 * What a host drives the player with: load / stop / reload a media item, set the player up and
 * move on to the next item's tracks.
 */
interface PlaybackController : PlayerControls {
    fun initialize()
    fun playNext()
}
