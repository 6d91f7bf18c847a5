package com.veltavo.player.common.models

/**
 * Represents the playhead data. It contains the stream playhead, content playhead and PDT data.
 */
data class PlayheadData(
    @get:JvmName("getStreamPlayheadMs")
    val streamPlayheadMs: Long,
    @get:JvmName("getContentPlayheadMs")
    val contentPlayheadMs: Long,
    @get:JvmName("getPdtData")
    val pdtData: Long,
    /** The playback's duration; 0 when it is not known. */
    val playbackDurationMs: Long = 0L
)
