/*
 * Models a stretch of a stream as a Range whose child ranges are made by running the
 * createChildren block on a TimelineBuilder bound to this instance at construction. The ad breaks
 * are picked out of those children. Each ad break can be paired lazily with its start in content
 * time, which is its stream time minus the time of the non-chapter children that run before it.
 */
package com.veltavo.player.common.models.timeline

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.utils.log.PsdkLogger

class Timeline(
    val discontinuityId: String,
    override val startTime: Long,
    override val duration: Long,
    override val endTime: Long = startTime + duration,
    val windowStartTimeMs: Long? = null,
    val isManifestTypeDynamic: Boolean = false,
    val getData: suspend () -> TimelineData,
    val createChildren: RangeBuilder.TimelineBuilder.() -> Unit,
    val initialPlaybackPosition: PlaybackPosition? = null
) : Range {
    companion object {
        val empty =
            Timeline(
                discontinuityId = "",
                startTime = 0,
                duration = 0,
                getData = { TimelineData.empty },
                createChildren = {}
            )
    }

    override var parent: Range? = null
    /**
     * The children are built only once, here, so changing createChildren takes a new Timeline,
     * such as one made by copy.
     */
    override val children: List<Range> =
        RangeBuilder.TimelineBuilder(this).apply {
            createChildren()
        }

    val adBreaks: List<AdBreak> = children.filterIsInstance<AdBreak>()
    /**
     * The pairs are computed, and the debug line logged for each ad break, on first access only.
     */
    val adBreaksWithContentTimeStarts by lazy {
        adBreaks.mapIndexed { idx, adBreak ->
            val adBreakStartInContentTime = getAdBreakStartInContentTime(adBreak.startTime)
            PsdkLogger.debug(
                "adBreak $idx, start in stream time: ${adBreak.startTime}, " +
                    "in content time: $adBreakStartInContentTime"
            )
            adBreak to adBreakStartInContentTime
        }
    }

    private fun getAdBreakStartInContentTime(startTime: Long): Long {
        // This assumes the children are ordered by start time, since takeWhile stops at the first
        // child starting at or after startTime. Example: for startTime 30, a non-chapter child
        // spanning 10..15 adds 5 and one spanning 28..35 adds 2, giving 30 - 7 = 23.
        val timeBeforeAdBreaks = children.asSequence()
            .filterNot { it is Chapter }
            .takeWhile { it.startTime < startTime }
            .fold(0L) { acc, range ->
                val durationBeforeStart = if (range.endTime <= startTime) {
                    range.duration
                } else {
                    startTime - range.startTime
                }
                acc + durationBeforeStart
            }

        return startTime - timeBeforeAdBreaks
    }
}
