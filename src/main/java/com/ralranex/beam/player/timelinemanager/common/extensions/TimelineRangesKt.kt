package com.ralranex.beam.player.timelinemanager.common.extensions

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineNode

/**
 * A 30 ms margin used by isAtRangeStart.
 */
internal val defaultTolerance: Duration = Duration(30L)

/**
 * Checks if [position] lies within this range, start inclusive and end exclusive.
 */
internal fun TimelineNode.contains(position: StreamTime): Boolean =
    position >= start && position < end

/**
 * Finds the leaf range containing [position], descending through the child ranges.
 */
internal fun TimelineNode.findLeafRange(position: StreamTime): LeafMarker? {
    // Returns early so that a position outside this node never starts the descent.
    if (!contains(position)) return null
    var node: TimelineNode? = this

    while (node != null) {
        val current = node
        when {
            // A leaf stops the descent; a node with no child containing the position ends the loop
            // with null.
            current is LeafMarker -> return current
            else -> node = current.children.searchRangeContainingPosition(position)
        }
    }

    return null
}

/**
 * Finds the timeline this range belongs to.
 */
internal fun TimelineNode.findTimeline(): TimelineGroup? {
    var node: TimelineNode = this
    while (node !is TimelineGroup) {
        // Walks up through parents and returns null when the root is not a TimelineGroup.
        node = node.parent ?: return null
    }
    return node
}

/**
 * Checks if the [position] is in the tolerance area at the beginning of the range.
 *
 * @param position the position to check.
 */
internal fun TimelineNode.isAtRangeStart(position: StreamTime): Boolean =
    position < start + defaultTolerance

/**
 * Finds the [TimelineNode] at position [position] in a sorted list of ranges.
 */
internal fun List<TimelineNode>.searchRangeContainingPosition(position: StreamTime): TimelineNode? =
    binarySearch { range ->
        when {
            // The list must be sorted by start and its ranges must not overlap, or binarySearch
            // can miss the range.
            range.contains(position) -> 0
            // Returning a positive value makes the search move to earlier ranges.
            position < range.start -> 1
            else -> -1
        }
    }.let { if (it >= 0) get(it) else null }

internal fun findLeafAt(node: TimelineNode, position: StreamTime): LeafMarker? = node.findLeafRange(position)

internal fun containsTime(node: TimelineNode, position: StreamTime): Boolean = node.contains(position)

@JvmName("isNodeAtRangeStart")
internal fun isAtRangeStart(node: TimelineNode, position: StreamTime): Boolean = node.isAtRangeStart(position)

@JvmName("findNodeTimeline")
internal fun findTimeline(node: TimelineNode): TimelineGroup? = node.findTimeline()
