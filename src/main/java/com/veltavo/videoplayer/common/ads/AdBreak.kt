package com.veltavo.videoplayer.common.ads

/** An ad break of the stream, in content time. */
data class AdBreak(
    val startPositionMs: Long,
    val durationMs: Long
)
