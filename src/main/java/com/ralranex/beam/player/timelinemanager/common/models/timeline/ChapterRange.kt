/*
 * Models a chapter of the content that sits directly under a TimelineGroup. Its child ranges are
 * filled in once, during construction, by the createChildren callback.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

/**
 * A [TimelineRange] that covers a part of the content itself, with its own
 * child ranges.
 */
class ChapterRange(
    override val parent: TimelineGroup,
    override val start: StreamTime,
    override val duration: Duration,
    createChildren: (TimelineFactory.GroupChildren) -> Unit
) : TimelineRange() {
    /**
     * The callback receives a GroupChildren bound to this chapter and fills it in place. The
     * children property is assigned only after the callback returns.
     */
    override val children: List<TimelineNode> = TimelineFactory.GroupChildren(this).also(createChildren)

    /**
     * Only another ChapterRange can match; the remaining checks are the structural comparison in
     * TimelineRange.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            else -> other is ChapterRange && super.equals(other)
        }

    override fun hashCode(): Int = super.hashCode()
}
