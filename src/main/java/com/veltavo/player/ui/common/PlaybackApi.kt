package com.veltavo.player.ui.common

/**
 * Player controls an overlay can forbid while it shows.
 */
enum class PlaybackApi {
    PLAY,
    PAUSE,
    STOP,
    SEEK,
    CONDITIONAL_SEEK,
    SKIP,
    LOAD,
    TRACK_SELECTION,
    METADATA,
    MORE_EPISODES
}
