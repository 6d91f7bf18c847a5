package com.ralranex.player.sonic.pir.model.request.deviceinfo

/**
 * Video codecs the device decodes in hardware, as sent in the playback-info request.
 */
enum class VideoCodec {
    H264,
    H265
}
