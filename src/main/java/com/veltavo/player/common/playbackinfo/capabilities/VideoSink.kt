/*
 * Pairs sink capabilities with the last known status; only lastKnownStatus is readable from
 * outside the class.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoSink(
    private val capabilities: VideoSinkCapabilities,
    val lastKnownStatus: VideoSinkLastKnownStatus
)
