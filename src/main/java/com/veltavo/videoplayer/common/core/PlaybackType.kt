package com.veltavo.videoplayer.common.core

/** How the next item came to play: picked by the viewer, autoplay, continuous play or end card. */
enum class PlaybackType {
    UNKNOWN,
    USER,
    AUTO,
    CONTINUOUS,
    END_CARD
}
