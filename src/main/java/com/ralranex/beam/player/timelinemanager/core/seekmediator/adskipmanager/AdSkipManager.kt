package com.ralranex.beam.player.timelinemanager.core.seekmediator.adskipmanager

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest

/**
 * Manages seek/nudge behavior for ad breaks, including redirects and skips.
 */
interface AdSkipManager {

    /**
     * Requests a new seek to the indicated destination
     */
    fun seek(seekRequest: SeekRequest): SeekDecision

    /** Must be called when the timeline changes. */
    fun onTimelineChanged(group: TimelineGroup?)

    /** Whether the given index corresponds to an ad break marker. */
    fun isAdBreakAt(index: Int): Boolean

    /** End time of the given ad break in milliseconds. */
    fun getAdBreakEndMs(adMarker: GroupRange): StreamTime

    /** Skips the ad break at the given index. */
    fun skipAdBreak(adBreakIndex: Int)
}
