/*
 * Defines the common shape of timeline tree nodes: a time range, an optional parent, children and
 * annotations.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

interface TimelineNode {
    val start: StreamTime
    val duration: Duration2
    val end: StreamTime
        get() = start + duration

    val parent: TimelineNode?

    val children: List<@JvmSuppressWildcards TimelineNode>

    /**
     * Nodes that don't override this report no annotations.
     */
    val annotations: List<Any> get() = listOf()
}
