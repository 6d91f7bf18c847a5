package com.ralranex.beam.player.timelinemanager.core.timelinemanager

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.models.BoundaryDetectionStrategy

/**
 * Settings of a [TimelineManager2]: how boundaries are detected, how far ahead of the playhead a
 * range change is looked for and the shortest main and promo periods kept in the timeline.
 */
data class TimelineManagerConfig(
    val boundaryDetectionStrategy: BoundaryDetectionStrategy,
    val minMainPeriodDuration: Duration,
    val minPromoPeriodDuration: Duration,
    val maximumProgressIntervalMs: Duration = Duration(1000L),
    val detectRangeEndEpsilonMs: Duration = Duration(30L),
)
