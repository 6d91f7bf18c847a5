package com.veltavo.player.common.playbackinfo.capabilities

import android.media.MediaCodecInfo

/**
 * Decoding capabilities for different video codecs.
 */
data class VideoDecodingCapabilities(
    val h264: List<MediaCodecInfo>,
    val h265: List<MediaCodecInfo>
)
