/*
 * Finds the deepest range in a tree of ranges that fully contains a timeline node's start and end
 * times.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.models.timeline.Range
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineNode

/**
 * Both bounds are inclusive, so a node of 100–200 fits inside a range of 100–200.
 */
private fun isWithinRange(range: Range, timelineNode: TimelineNode): Boolean {
    return timelineNode.start.timeMs >= range.startTime && timelineNode.end.timeMs <= range.endTime
}

internal fun Range.findLeafRange(timelineManagerRange: TimelineNode): Range? {
    if (!isWithinRange(this, timelineManagerRange)) return null

    // Descend to the deepest child range that still contains the timeline manager range
    var current: Range? = this
    while (current != null) {
        if (current.children.isEmpty()) {
            return current
        }
        // When no child contains the node, current becomes null, the loop ends, and null is
        // returned, even though the parent contained it.
        current = current.children.find { child -> isWithinRange(child, timelineManagerRange) }
    }
    return null
}
