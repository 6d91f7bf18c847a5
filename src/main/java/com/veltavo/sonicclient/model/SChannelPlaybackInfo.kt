package com.veltavo.sonicclient.model

/**
 * The body of a channel playback-info request.
 */
class SChannelPlaybackInfo(
    val channelId: String?,
    val deviceInfo: SDeviceInfo?,
    val wisteriaProperties: Any?
)
