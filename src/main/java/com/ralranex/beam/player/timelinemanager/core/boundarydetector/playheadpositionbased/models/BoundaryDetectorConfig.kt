package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased.models

import com.ralranex.beam.player.timelinemanager.common.core.Duration2

/**
 * Data class representing the configuration for the PlayheadPositionBoundaryDetector.
 *
 * This configuration defines various parameters that control the behavior of the boundary
 * detector, including heartbeat timing and detection thresholds.
 *
 * @property heartbeatDurationMs The interval in milliseconds for scheduling heartbeat checks.
 * @property detectRangeEndEpsilonMs The epsilon threshold in milliseconds for detecting when
 * playhead has reached the end of the active range.
 */
data class BoundaryDetectorConfig(
    val heartbeatDurationMs: Duration2,
    val detectRangeEndEpsilonMs: Duration2
)
