package com.ralranex.player.sonic.pir.model.request.deviceinfo

/**
 * Dynamic-range formats the display shows, as sent in the playback-info request.
 */
enum class HdrFormat {
    SDR,
    HDR10,
    DOLBY_VISION
}
