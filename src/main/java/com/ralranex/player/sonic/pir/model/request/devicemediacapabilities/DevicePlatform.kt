package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * DevicePlatform provides additional information about the hardware platform
 */
data class DevicePlatform(
    val network: Network2? = null,
    val videoSink: VideoSink2? = null
)
