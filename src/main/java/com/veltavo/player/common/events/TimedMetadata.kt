package com.veltavo.player.common.events

/**
 * Summarized timed metadata object, including id, scheme, messageData, presentationTimeMs and durationMs.
 * @param[id] Metadata ID.
 * @param[scheme] Metadata type.
 * @param[messageData] Message data.
 * @param[presentationTimeMs] The event presentation time in milliseconds.
 * @param[durationMs] The event duration value in milliseconds, if any.
 */
data class TimedMetadata(
    val id: String,
    val scheme: String,
    val messageData: String,
    val presentationTimeMs: Long,
    val durationMs: Long?
)
