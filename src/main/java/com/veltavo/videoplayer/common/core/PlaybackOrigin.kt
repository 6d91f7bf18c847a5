package com.veltavo.videoplayer.common.core

/** Who asked for a seek: the viewer or the player itself (start position, live edge). */
enum class PlaybackOrigin {
    USER,
    PLAYER
}
