/*
 * Base for every timeline range, with structural equality that recurses through the child ranges.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

/**
 * Represents a time range within a timeline.
 */
sealed class TimelineRange : TimelineNode {
    /**
     * The child count is checked first, so the index walk over other.children stays within bounds.
     * Any TimelineNode can compare equal here; subclasses add their own type checks.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            else -> other is TimelineNode &&
                children.size == other.children.size &&
                start == other.start &&
                duration == other.duration &&
                end == other.end &&
                annotations == other.annotations &&
                children.indices.all { children[it] == other.children[it] }
        }

    /**
     * The hash folds start, duration, end and annotations, then each child's hash in order. Equal
     * trees therefore produce equal hashes.
     */
    override fun hashCode(): Int =
        children.indices.fold(
            ((start.hashCode() * 31 +
                duration.hashCode()) * 31 +
                end.hashCode()) * 31 +
                annotations.hashCode()
        ) { acc, index -> acc * 31 + children[index].hashCode() }
}
