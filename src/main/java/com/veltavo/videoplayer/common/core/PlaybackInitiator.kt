package com.veltavo.videoplayer.common.core

/** Who started the playback of an item: the viewer or the player (autoplay). */
enum class PlaybackInitiator {
    USER,
    PLAYER
}
