/*
 * Finds the timeline range a range-signaling boundary refers to by testing which range holds the
 * boundary's time offset. Ad boundaries are searched two levels deep, first the ad break and then
 * the ad inside it. Chapter boundaries search only the timeline's direct children. The first
 * containing range wins, and null means no match.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.sdk.compat.rangesignaling.RangeBoundary
import com.veltavo.adtech.sdk.compat.rangesignaling.RangeBoundary.Ad as AdBoundary
import com.veltavo.adtech.sdk.compat.rangesignaling.RangeBoundary.Chapter as ChapterBoundary
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline

/**
 * The range is half-open: start 1000 with duration 500 contains 1000 through 1499, but not 1500.
 */
internal fun Range.containsPosition(instant: Instant): Boolean {
    val positionMillis = instant.millis
    return startTime <= positionMillis && startTime + duration > positionMillis
}

/**
 * If the offset falls inside a break but in none of its ads, or the break has no children, the
 * result is null rather than the break.
 */
internal fun Timeline.findAdBreakRange(compatBoundary: AdBoundary): Range? {
    return adBreaks
        .firstOrNull { adBreak ->
            adBreak.containsPosition(compatBoundary.timeOffset)
        }?.children
        ?.firstOrNull { ad ->
            ad.containsPosition(compatBoundary.timeOffset)
        }
}

internal fun Timeline.findChildRange(compatBoundary: ChapterBoundary): Range? {
    return children.firstOrNull { chapter ->
        chapter.containsPosition(compatBoundary.timeOffset)
    }
}

/**
 * The when has no else branch, so a new RangeBoundary subtype needs its own case here.
 */
internal fun findCompatRange(timeline: Timeline, compatRange: RangeBoundary): Range? {
    return when (compatRange) {
        is AdBoundary -> timeline.findAdBreakRange(compatRange)
        is ChapterBoundary -> timeline.findChildRange(compatRange)
    }
}
