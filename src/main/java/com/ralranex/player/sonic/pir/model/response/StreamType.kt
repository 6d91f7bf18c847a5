package com.ralranex.player.sonic.pir.model.response

/**
 * Kind of stream a playback-info source offers.
 */
enum class StreamType {
    VOD,
    LIVE,
    START_OVER
}
