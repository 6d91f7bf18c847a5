/*
 * Builds a timeline tree through nested builder lambdas. createRoot passes the root's fields and a
 * RootChildren block to TimelineGroup. Each builder adds nodes whose parent is the node it was
 * made for: RootChildren adds ad breaks, chapter groups and spans, AdBreakChildren adds segments,
 * and GroupChildren adds annotated spans and markers. Each builder is also a read-only List view
 * over its mutable children list, so it reads back what it added, in the order it was added. Data
 * loading stays deferred as suspend lambdas, which are passed through unchanged.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdBreakData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastLeafData
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse

class TimelineFactory {

    fun createRoot(
        startTimeMs: StreamTime,
        durationMs: Duration2,
        anchorUtcTimeMs: StreamTime,
        dynamic: Boolean,
        getData: suspend () -> VastResponse,
        createChildren: RootChildren.() -> Unit,
    ): TimelineGroup = TimelineGroup(startTimeMs, durationMs, anchorUtcTimeMs, dynamic, getData, createChildren)

    /**
     * Callers may supply the children list; additions go straight into that same list, so the
     * caller sees them too.
     */
    class RootChildren(
        val parent: TimelineGroup,
        val children: MutableList<@JvmSuppressWildcards TimelineNode> = mutableListOf(),
    ) : List<@JvmSuppressWildcards TimelineNode> by children {

        private fun addChild(node: TimelineNode) {
            children += node
        }

        fun addAdBreak(
            startTimeMs: StreamTime,
            durationMs: Duration2,
            index: Int,
            type: AdBreakType,
            getData: suspend () -> AdBreakData2,
            createChildren: AdBreakChildren.() -> Unit
        ) {
            addChild(GroupRange(parent, startTimeMs, durationMs, index, type, getData, createChildren))
        }

        // Rebuilds the break under this builder's parent. It reuses the original's start,
        // duration, index, type and both lambdas, but not its parent.
        fun addAdBreakCopy(adBreak: GroupRange) {
            addChild(GroupRange(parent, adBreak.start, adBreak.duration, adBreak.index, adBreak.type, adBreak.getData, adBreak.createChildren))
        }

        fun addGroup(
            startTimeMs: StreamTime,
            durationMs: Duration2,
            createChildren: GroupChildren.() -> Unit
        ) {
            addChild(ChapterRange(parent, startTimeMs, durationMs, createChildren))
        }

        fun addUnknownRange(unknownRange: TimelineSpan) {
            // Re-parents a span to this root; the new span receives the original's children list
            // object.
            addChild(TimelineSpan(parent, unknownRange.children, unknownRange.start, unknownRange.duration))
        }
    }

    class AdBreakChildren(
        val parent: GroupRange,
        val children: MutableList<@JvmSuppressWildcards TimelineNode> = mutableListOf(),
    ): List<@JvmSuppressWildcards TimelineNode> by children {

        /**
         * Unlike in the other builders, this is public, so callers can place any kind of node
         * under an ad break.
         */
        fun addChild(node: TimelineNode) {
            children += node
        }

        fun addSegment(startTimeMs: StreamTime, durationMs: Duration2, index: Int, getData: suspend () -> VastLeafData) {
            addChild(SegmentLeaf(parent, startTimeMs, durationMs, index, getData))
        }

    }

    class GroupChildren(
        val parent: ChapterRange,
        val children: MutableList<@JvmSuppressWildcards TimelineNode> = mutableListOf()
    ) : List<@JvmSuppressWildcards TimelineNode> by children {

        private fun addChild(node: TimelineNode) {
            children += node
        }

        fun addSpan(startTimeMs: StreamTime, durationMs: Duration2, annotations: List<Any>) {
            addChild(AnnotatedLeaf(parent, startTimeMs, durationMs, annotations))
        }
        fun addMarker(startTimeMs: StreamTime, durationMs: Duration2, annotations: List<Any>) {
            addChild(TimelineMarker(parent, startTimeMs, durationMs, annotations))
        }
    }
}
