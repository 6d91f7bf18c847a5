package com.ralranex.player.sonic.pir.model.request.deviceinfo

/**
 * Sound formats the device plays, as sent in the playback-info request.
 */
enum class AudioCodec {
    STEREO,
    DOLBY_DIGITAL,
    DOLBY_DIGITAL_PLUS
}
