/*
 * A small builder DSL for assembling a timeline tree. The timeline functions create a Timeline and
 * hand it the createChildren block; the nested builders then append ad breaks, chapters and linear
 * ads, each wired to its enclosing range as parent. Each nested builder implements List by
 * delegation, so the builder object itself serves as the finished children list. Children keep
 * call order and are not sorted or checked for overlap.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

class RangeBuilder {
    /**
     * Leaves initialPlaybackPosition to whatever Timeline uses by default.
     */
    fun timeline(
        discontinuityId: String,
        startTime: Long,
        duration: Long,
        getData: suspend () -> TimelineData,
        createChildren: TimelineBuilder.() -> Unit
    ): Timeline = Timeline(
        discontinuityId,
        startTime,
        duration,
        getData = getData,
        createChildren = createChildren
    )

    /**
     * Same as the other overload, but also forwards initialPlaybackPosition to the Timeline.
     */
    fun timeline(
        discontinuityId: String,
        startTime: Long,
        duration: Long,
        getData: suspend () -> TimelineData,
        initialPlaybackPosition: PlaybackPosition?,
        createChildren: TimelineBuilder.() -> Unit
    ): Timeline = Timeline(
        discontinuityId,
        startTime,
        duration,
        getData = getData,
        createChildren = createChildren,
        initialPlaybackPosition = initialPlaybackPosition,
    )

    /**
     * Reading the builder as a List reads the same backing list that adBreak and chapter append
     * to.
     */
    class TimelineBuilder(
        private val parent: Timeline, private val children: MutableList<Range> = mutableListOf()
    ) : List<Range> by children {
        fun adBreak(
            discontinuityId: String,
            startTime: Long,
            duration: Long,
            getData: suspend () -> AdBreakData,
            createChildren: AdBreakBuilder.() -> Unit
        ) {
            // AdBreak's constructor runs createChildren immediately, so its linear ads are all
            // built before the break is added here.
            children += AdBreak(
                discontinuityId,
                startTime,
                duration,
                parent,
                getData,
                createChildren
            )
        }

        fun chapter(
            discontinuityId: String,
            startTime: Long,
            duration: Long,
        ) {
            // No check stops duplicate or overlapping chapters; each call appends another entry.
            children += Chapter(
                discontinuityId,
                startTime,
                duration,
                parent
            )
        }
    }

    /**
     * Holds the linear ads of one break, in the order linearAd is called.
     */
    class AdBreakBuilder(
        private val parent: AdBreak, private val children: MutableList<Range> = mutableListOf()
    ) : List<Range> by children {
        fun linearAd(
            discontinuityId: String,
            startTime: Long,
            duration: Long,
            index: Int,
            getData: suspend () -> LinearAdData,
        ) {
            // The index is stored as passed; it is not derived from the ad's position in this
            // list.
            children += LinearAd(
                discontinuityId,
                startTime,
                duration,
                parent,
                index,
                getData
            )
        }
    }
}
