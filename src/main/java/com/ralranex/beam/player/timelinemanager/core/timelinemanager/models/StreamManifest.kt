package com.ralranex.beam.player.timelinemanager.core.timelinemanager.models

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

/**
 * What the player knows of the loaded manifest: its periods, total duration and, for live, the
 * wall-clock anchor of its start.
 */
data class StreamManifest(
    val periods: List<Period>,
    val totalDurationMs: Duration,
    val anchorUtcTimeMs: StreamTime,
) {
    data class Period(
        val startTimeMs: StreamTime,
        val durationMs: Duration,
    )
}
