/*
 * Describes a childless, annotated range inside a chapter range, whose loaded state is a flag set
 * from outside.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

class TimelineMarker(
    override val parent: ChapterRange,
    override val start: StreamTime,
    override val duration: Duration2,
    override val annotations: List<Any>
) : LeafRange() {

    override val children: List<@JvmSuppressWildcards TimelineNode> = emptyList()

    /**
     * Starts false; isLoaded reports it directly, so the marker counts as loaded only once a
     * caller sets it.
     */
    var finished: Boolean = false
    override val isLoaded: Boolean
        get() = finished

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineMarker) return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
