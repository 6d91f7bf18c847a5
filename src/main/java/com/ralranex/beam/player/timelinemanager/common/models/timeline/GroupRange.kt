package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdBreakData2

/**
 * A group of ranges that are meant to be played back together, such as an
 * ad break. It contains its own group of child ranges.
 */
class GroupRange(
    override val parent: TimelineGroup,
    override val start: StreamTime,
    override val duration: Duration,
    val index: Int,
    val type: AdBreakType,
    val getData: suspend () -> AdBreakData2,
    val createChildren: (TimelineFactory.AdBreakChildren) -> Unit
) : TimelineRange() {

    /**
     * The children list is filled by createChildren while this object is still being built, so the
     * callback sees a partly constructed parent.
     */
    override val children: List<TimelineNode> = TimelineFactory.AdBreakChildren(this).also(createChildren)

    /**
     * Also requires a GroupRange with the same index and type, in addition to the shared range
     * fields.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is GroupRange -> false
            !super.equals(other) -> false
            else -> index == other.index && type == other.type
        }

    /**
     * Adds index and type to the base hash to match the extra fields in equals.
     */
    override fun hashCode(): Int = (super.hashCode() * 31 + index) * 31 + type.hashCode()
}
