/*
 * Immutable snapshot of one seek: window bounds, current and requested playhead, initiator and
 * timeline.
 */
package com.veltavo.player.common.core

import com.veltavo.player.common.models.timeline.Timeline

data class SeekRequest(
    val startMs: Long,
    val endMs: Long,
    val currentPlayheadMs: Long,
    val requestedPlayheadMs: Long,
    val seekInitiator: SeekInitiator,
    val timeline: Timeline
)
