/*
 * Builds a timeline for content with no real timeline data, so callers still get a span covering
 * the whole duration.
 */
@file:JvmName("DurationTimelines")

package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Duration2
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

/**
 * Creates a placeholder timeline with a single "unknown" chapter spanning the [duration].
 */
fun unknownTimelineFor(duration: Duration2): Timeline = buildTimeline {
    timeline(
        discontinuityId = "unknown",
        startTime = 0,
        duration = duration.millis,
        getData = { TimelineData.empty }
    ) {
        // The single chapter repeats the outer timeline's offset and length, e.g. 0 and 30000 ms
        // for a 30-second duration.
        chapter(
            discontinuityId = "unknown",
            startTime = 0,
            duration = duration.millis
        )
    }
}
