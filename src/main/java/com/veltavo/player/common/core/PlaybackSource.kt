package com.veltavo.player.common.core

/**
 * How a playback was started, reported with the content's analytics: from the end card, by
 * continuous play, or not known.
 */
enum class PlaybackSource {
    UNKNOWN,
    END_CARD,
    CONTINUOUS
}
