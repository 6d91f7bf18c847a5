package com.veltavo.sonicclient.model

/**
 * The body of a video playback-info request.
 */
class SVideoPlaybackInfo(
    val videoId: String?,
    val wisteriaProperties: Any?,
    val deviceInfo: SDeviceInfo?
)
