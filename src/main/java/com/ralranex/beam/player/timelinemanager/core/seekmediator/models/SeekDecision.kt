package com.ralranex.beam.player.timelinemanager.core.seekmediator.models

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange

/**
 * Output of the ad-skip seek evaluation.
 */
sealed class SeekDecision {
    /** Allow the seek with a specific destination (no redirect). */
    data class Allowed(val destinationMs: StreamTime) : SeekDecision()
    /** Redirect into ad break with snapback to the original destination. */
    data class RedirectToAdBreak(
        val destinationMs: StreamTime,
        val adBreak: GroupRange,
        val snapbackDestinationMs: StreamTime
    ) : SeekDecision()
    /** Redirect directly to content without entering ad breaks. */
    data class RedirectToContent(val destinationMs: StreamTime) : SeekDecision()
    /** Ignore seek */
    object Ignore : SeekDecision()
}
