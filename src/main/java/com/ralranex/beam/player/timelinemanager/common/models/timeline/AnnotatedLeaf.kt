/*
 * Models a leaf range under a chapter that carries annotation data. It is always reported as
 * loaded and never has children, so leaf lookups stop here. Its equality and hash code come from
 * the base range comparison.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

/**
 * A [LeafRange] that carries annotation data and is always loaded.
 */
internal class AnnotatedLeaf(
    override val parent: ChapterRange,
    override val start: StreamTime,
    override val duration: Duration,
    override val annotations: List<Any>
) : LeafRange() {
    override val isLoaded: Boolean = true

    override val children: List<TimelineNode> = emptyList()

    /**
     * Only another AnnotatedLeaf can match; LeafRange then compares isLoaded, and TimelineRange
     * compares position, annotations and children.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            else -> other is AnnotatedLeaf && super.equals(other)
        }

    override fun hashCode(): Int = super.hashCode()
}
