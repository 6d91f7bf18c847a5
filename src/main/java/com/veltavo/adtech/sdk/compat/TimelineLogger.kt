/*
 * Writes a debug log of a timeline, one line per range, after flattenRanges turns the timeline
 * into a flat sequence of ranges.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.sdk.playerservices.flattenRanges
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline

import timber.log.Timber

object TimelineLogger {

    fun logTimeline(timeline: Timeline) {
        logTimelineRanges(timeline)
    }

    fun logTimelineRanges(timeline: Timeline) {
        // Each line shows the range's class name, its duration and its start time as an instant.
        // An empty timeline logs only the header.
        flattenRanges(timeline).map<Range, String>(
            {
                "${it::class.simpleName} ${Duration(it.duration)} long @ ${Instant(it.startTime)}"
            },
        ).joinToString("\n")
            .also {
                Timber.d("Timeline: \n$it")
            }
    }
}
