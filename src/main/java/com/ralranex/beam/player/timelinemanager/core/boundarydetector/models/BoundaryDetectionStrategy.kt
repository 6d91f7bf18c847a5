/*
 * Ways range boundaries are detected; only playhead-based detection exists.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.models

enum class BoundaryDetectionStrategy {
    PLAYHEAD_BASED,
}
