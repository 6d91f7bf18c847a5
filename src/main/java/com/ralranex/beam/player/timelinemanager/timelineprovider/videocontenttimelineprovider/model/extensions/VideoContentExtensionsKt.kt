/*
 * Helpers for video content items and periods that measure their length or end and test whether
 * they fit inside a window. Stream-time bounds are converted to content time through a timeline
 * root, and each containment check is then compared against the object's own content-time start
 * and end.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.extensions

import com.ralranex.beam.player.timelinemanager.common.core.ContentTime
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.findTimeline
import com.ralranex.beam.player.timelinemanager.common.extensions.toContentTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineNode
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineRoot
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoContentItem
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoPeriod

/**
 * The item's duration, e.g. start 1000 and end 4000 give 3000.
 */
internal fun VideoContentItem.itemSpan() = endTimeMs - startTimeMs

/**
 * This is the period's content-time end rather than a length, e.g. start 2000 plus duration 500
 * gives 2500.
 */
internal fun VideoPeriod.periodSpan() = startTimeMs + durationMs

internal fun VideoContentItem.isBetween(
    timeline: TimelineRoot,
    startTimeMs: StreamTime,
    endTimeMs: StreamTime,
): Boolean {
    val itemContentStartTime = startTimeMs.toContentTime(timeline)
    val itemContentEndTime = endTimeMs.toContentTime(timeline)
    // Both bounds are inclusive, so an item straddling either edge of the window returns false.
    return this.startTimeMs >= itemContentStartTime && this.endTimeMs <= itemContentEndTime
}

internal fun VideoPeriod.isPeriodInRange(range: TimelineNode): Boolean {
    // A range with no enclosing timeline is treated as out of range.
    val timeline = findTimeline(range) ?: return false

    val timelineRangeStart = range.start.toContentTime(timeline)

    // The period end is compared against the range end, its start plus its duration.
    return this.startTimeMs >= timelineRangeStart &&
        this.periodSpan() <= timelineRangeStart + range.duration
}
