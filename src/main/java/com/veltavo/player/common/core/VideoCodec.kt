package com.veltavo.player.common.core

/**
 * Video codec of the rendition playing, as reported in video codec change events.
 */
enum class VideoCodec {
    AVC,
    HEVC,
    UNKNOWN
}
