package com.veltavo.exoplayer

import com.veltavo.playerview.PlayerViewAttributes

/**
 * Settings of the ExoPlayer wrapper: whether live playback handles audio focus itself, and the
 * view attributes (seek step) of the player view it plays in.
 */
class PlayerConfig(
    val useCustomAudioFocusHandling: Boolean = false,
    var playerViewAttributes: PlayerViewAttributes? = null
)
