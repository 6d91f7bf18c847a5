package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * Codecs stores the device's video and audio codec details
 *
 * @param video Video codec details
 * @param audio Audio codec details
 */
data class Codecs(
    val video: Video2? = null,
    val audio: Audio? = null
)
