/*
 * Maps a playback position in a timeline window to the period that contains it and the offset
 * inside that period. One Period holder and one Window holder are reused on every call, so their
 * contents are overwritten each time.
 */
package com.veltavo.player.manifest.timeline

import androidx.media3.common.Timeline
import androidx.media3.common.util.Util

/**
 * Resolves the period and the position within that period
 * for a playback position in a window of the timeline.
 */
class TimelinePositionResolver {
    /**
     * getWindow returns windowHolder itself, so a caller that keeps it sees it change on the next
     * call to either method.
     */
    private val periodHolder = Timeline.Period()
    private val windowHolder = Timeline.Window()

    fun resolvePosition(
        currentTimeline: Timeline,
        currentPeriodIndex: Int,
        currentWindowIndex: Int,
        playPositionMs: Long,
    ): PeriodPosition {
        val period = currentTimeline.getPeriod(currentPeriodIndex, periodHolder)
        val window = currentTimeline.getWindow(currentWindowIndex, windowHolder)
        // The period and window are passed as holders that getPeriodPositionUs can refill. The
        // returned pair holds the containing period's uid and its offset in microseconds.
        val currentPeriodIndexAndPositionUs =
            currentTimeline.getPeriodPositionUs(window, period, currentWindowIndex, Util.msToUs(playPositionMs))

        return PeriodPosition(
            positionInPeriodMs = Util.usToMs(currentPeriodIndexAndPositionUs.second),
            periodUid = currentPeriodIndexAndPositionUs.first,
        )
    }

    fun getWindow(
        currentTimeline: Timeline,
        windowIndex: Int,
    ): Timeline.Window {
        return currentTimeline.getWindow(windowIndex, windowHolder)
    }
}
