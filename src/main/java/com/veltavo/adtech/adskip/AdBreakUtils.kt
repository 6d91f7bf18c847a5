package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.AdBreak2.BreakType
import com.veltavo.adtech.core.models.ads.hasDuration
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BoundaryEvent
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BreakEvent
import com.veltavo.adtech.core.modules.events.AdPosition as AdEvent

internal object AdBreakUtils {

    fun isAllBreaksWatched(state: AdSkipState): Boolean {
        return areAllBreaksWatched(state.watchedAdBreakIds, state.allAdBreaks)
    }

    fun areAllBreaksWatched(watchedAdBreakIds: Set<String>, allAdBreaks: List<AdBreak2>): Boolean {
        // Only counts are compared, so a watched id not present in allAdBreaks still counts toward
        // completion.
        return watchedAdBreakIds.size == allAdBreaks.size
    }

    fun Instant2.isPositionInAdBreak(allAdBreaks: List<AdBreak2>): Boolean {
        return allAdBreaks.any {
            // The end is exclusive: a break starting at 10s lasting 5s covers 10s up to but not
            // including 15s.
            this >= it.timeOffset && this < (it.timeOffset + it.duration)
        }
    }

    fun AdEvent.hasAdWithPositiveDuration(): Boolean {
        if (this is AdEvent.InAd) {
            for (ad in adBreak.ads) {
                val duration = ad.duration
                // A null or zero duration does not count; one ad with positive duration is enough.
                if (duration != null && duration > Duration2(0L)) {
                    return true
                }
            }
        }
        return false
    }

    fun Instant2.findAdBreakByStart(allAdBreaks: List<AdBreak2>): AdBreak2? {
        return allAdBreaks.firstOrNull { this == it.timeOffset }
    }

    fun List<AdBreak2>.findAdBreakAt(position: Instant2): AdBreak2? {
        return find {
            position >= it.timeOffset && position < (it.timeOffset + it.duration)
        }
    }

    fun getNextAdBreak(state: AdSkipState): AdBreak2? {
        return findNextUnwatchedBreak(state.allAdBreaks, state.watchedAdBreakIds)
    }

    fun findNextUnwatchedBreak(allAdBreaks: List<AdBreak2>, watchedAdBreakIds: Set<String>): AdBreak2? {
        // Returns early once the watched count matches the break count, even when some midroll is
        // unwatched.
        if (areAllBreaksWatched(watchedAdBreakIds, allAdBreaks)) {
            return null
        }
        // Only unwatched midrolls are considered; breaks with duration are preferred in list
        // order, then those without.
        val (breaksVodWithDuration, extraBreaksWithoutDuration) =
            allAdBreaks
                .filter { !watchedAdBreakIds.contains(it.id) && it.breakType == BreakType.MIDROLL }
                .partition(AdBreak2::hasDuration)

        return breaksVodWithDuration.firstOrNull() ?: extraBreaksWithoutDuration.firstOrNull()
    }

    fun AdBreak2.getAdBreakStartTime(state: AdSkipState): Instant2 {
        // Takes the first START entry whose adBreakIndex matches this break's list index; throws
        // IndexOutOfBoundsException when none matches.
        return state.adBreakTimelineEntries
            .filter {
                val adBreakIndex = state.allAdBreaks.indexOf(this)
                it.index == adBreakIndex && it.boundary == BreakEvent.Boundary.START
            }[0].at
    }

    fun AdBreak2.getAdBreakCompleteTime(state: AdSkipState): Instant2 {
        // Same as the start lookup but for COMPLETE; throws when the timeline has no completion
        // entry for this break.
        return state.adBreakTimelineEntries
            .filter {
                val adBreakIndex = state.allAdBreaks.indexOf(this)
                it.index == adBreakIndex && it.boundary == BreakEvent.Boundary.COMPLETE
            }[0].at
    }

    fun AdBreak2.createAdBreakIndexEvent(state: AdSkipState): SeekEvent.EmptyAdBreakCouldHavePlayed {
        val indexOfAdBreak = state.allAdBreaks.indexOf(this)
        return SeekEvent.EmptyAdBreakCouldHavePlayed(indexOfAdBreak)
    }

    /**
     * The seek goes to the break start, and its completion becomes the cap used to detect the
     * chapter end.
     */
    fun AdBreak2.createWatchDifferentEvent(triggerTimeCap: Instant2, state: AdSkipState): SeekEvent.WillSkipAroundStream {
        return SeekEvent.WillSkipAroundStream(
            triggerTimeCapAfterSeeking = triggerTimeCap,
            positionToSeekTo = this.getAdBreakStartTime(state),
            triggerTimeCap = this.getAdBreakCompleteTime(state),
            seekReason = SeekAction.WATCH_DIFFERENT
        )
    }

    fun AdBreak2.findChapterStartAfterBreak(state: AdSkipState): Instant2 {
        // The fallback is the break end, e.g. start 60s plus duration 30s gives 90s.
        return findChapterPosition(
            BoundaryEvent.Boundary.START,
            this.timeOffset + this.duration,
            state.chapterTimelineEntries
        )
    }

    fun AdBreak2.findChapterEndBeforeBreak(state: AdSkipState): Instant2 {
        return findChapterPosition(
            BoundaryEvent.Boundary.COMPLETE,
            this.timeOffset,
            state.chapterTimelineEntries
        )
    }

    fun AdBreak2.createSkipEvent(
        nextChapterStart: Instant2,
        state: AdSkipState
    ): SeekEvent.WillSkipAroundStream {
        // No trigger cap is set, so skipOnChapterEnd never fires for this event alone.
        return SeekEvent.WillSkipAroundStream(
            triggerTimeCapAfterSeeking = this.findChapterEndBeforeBreak(state),
            positionToSeekTo = nextChapterStart,
            triggerTimeCap = null,
            seekReason = SeekAction.SKIP
        )
    }

    /*
     * Note:
     * The fallback value is provided in case we cannot find the corresponding offset
     * in the timeline entries, i.e. no boundary of the given type lies within the
     * tolerance of the fallback position.
     */
    private fun findChapterPosition(
        boundaryType: BoundaryEvent.Boundary,
        fallbackPosition: Instant2,
        chapterTimelineEntries: List<BoundaryEvent>
    ): Instant2 {
        // Boundaries must be strictly within one second of the fallback; the first match in list
        // order wins.
        val tolerance = 1000L

        val boundaryEvents = chapterTimelineEntries
            .filter { it.boundary == boundaryType }
            .map{it.at}

        return boundaryEvents
            .firstOrNull {
                (fallbackPosition.durationSince(it)).abs() < Duration2(tolerance)
            } ?: fallbackPosition
    }
}
