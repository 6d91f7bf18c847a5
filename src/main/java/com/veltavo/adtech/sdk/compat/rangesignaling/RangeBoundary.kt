/*
 * Models ad and chapter range boundaries at stream offsets, which toRangeBoundaries emits.
 * matchesBoundary compares only position identity, so distinctUntilChanged drops repeats of one ad
 * or chapter.
 */
package com.veltavo.adtech.sdk.compat.rangesignaling

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.Event

/**
 * A boundary of either an ad or a chapter range.
 */
internal sealed class RangeBoundary : Event {
    abstract val isRangeStart: Boolean

    /** Where the boundary lies in the stream. */
    abstract val timeOffset: Instant2

    data class Ad(
        val adIndexInBreak: Int,
        val adBreakIndex: Int,
        override val timeOffset: Instant2,
        override val isRangeStart: Boolean
    ) : RangeBoundary() {
        fun isSameAdPosition(other: Ad) =
            adBreakIndex == other.adBreakIndex && adIndexInBreak == other.adIndexInBreak
    }

    data class Chapter(
        val chapterIndex: Int,
        override val timeOffset: Instant2,
        override val isRangeStart: Boolean
    ) : RangeBoundary() {
        fun isSameChapter(other: Chapter) =
            chapterIndex == other.chapterIndex
    }

    /**
     * Ignores timeOffset and isRangeStart, so a range start and a later in-range boundary at one
     * ad position count as the same.
     */
    fun matchesBoundary(other: RangeBoundary) =
        when {
            this is Ad && other is Ad -> this.isSameAdPosition(other)
            // An Ad never matches a Chapter, even with equal indices.
            this is Chapter && other is Chapter -> this.isSameChapter(other)
            else -> false
        }
}
