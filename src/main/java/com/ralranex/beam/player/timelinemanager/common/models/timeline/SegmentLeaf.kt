/*
 * Models an ad segment leaf inside a GroupRange, identified by its index. Its data comes from the
 * suspend getData call, and it has no children.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastLeafData

/**
 * A [LeafRange] inside a [GroupRange] whose data is loaded on demand.
 */
class SegmentLeaf(
    override val parent: GroupRange,
    override val start: StreamTime,
    override val duration: Duration,
    val index: Int,
    val getData: suspend () -> VastLeafData
) : LeafRange() {
    /**
     * This flag starts false and can change. Because LeafRange equality and hashing include it,
     * changing it also changes equals and hashCode results.
     */
    override var isLoaded = false

    override val children: List<TimelineNode> = emptyList()

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is SegmentLeaf -> false
            // A range that is the same in every other way, but with a different isLoaded or
            // children, fails here before the index is compared.
            !super.equals(other) -> false
            else -> index == other.index
        }

    override fun hashCode(): Int = super.hashCode() * 31 + index.hashCode()
}
