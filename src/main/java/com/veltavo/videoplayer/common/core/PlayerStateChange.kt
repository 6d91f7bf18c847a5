package com.veltavo.videoplayer.common.core

/** A change of the player state reported by the player view (e.g. from a cast session). */
data class PlayerStateChange(
    val playWhenReady: Boolean,
    val playbackState: PlaybackState
)
