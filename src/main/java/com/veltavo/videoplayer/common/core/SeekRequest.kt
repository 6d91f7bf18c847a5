package com.veltavo.videoplayer.common.core

/**
 * Value container for seek.
 *
 * @param startMs represents time position of seek start.
 * @param endMs represents time position of seek end.
 * @param seekInitiator represents the seek initiator source.
 */
data class SeekRequest(
    val startMs: Long,
    val endMs: Long,
    val seekInitiator: PlaybackOrigin
)
