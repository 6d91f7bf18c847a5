/*
 * Describes the device platform by pairing network information with a video sink description.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class DevicePlatform(
    val network: Network,
    val videoSink: VideoSink
)
