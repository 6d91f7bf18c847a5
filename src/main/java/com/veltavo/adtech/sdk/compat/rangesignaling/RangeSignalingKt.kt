package com.veltavo.adtech.sdk.compat.rangesignaling

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.AdStreamEvent
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent

import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

/**
 * Tolerance after the start of an ad or chapter within which a boundary still counts as a range start.
 */
private val adBoundaryTolerance = Duration2(30L)

/**
 * Margin before the end of an ad or chapter from which a position no longer counts as within it.
 */
private val chapterBoundaryTolerance = Duration2(250L)

/**
 * A chapter without a positive duration counts as open-ended.
 */
private fun Chapter2.isWithinAd(streamTime: Instant2) =
    if (duration <= Duration2(0L)) {
        // An open-ended chapter covers every position strictly after its offset, without the end
        // margin.
        streamTime > timeOffset
    } else {
        // Example: offset 1000, duration 5000 covers positions 1000 up to but excluding 5750.
        isWithinSpan(timeOffset to duration, streamTime)
    }

private fun Ad2.isWithinRange(streamTime: Instant2) =
    isWithinSpan(timeOffset to duration, streamTime)

/**
 * Start is inclusive; end is exclusive and pulled in by chapterBoundaryTolerance, and ads use the
 * same rule.
 */
private fun isWithinSpan(timespan: Pair<Instant2, Duration2>, streamTime: Instant2): Boolean {
    val (timeOffset, duration) = timespan
    // A duration under 250 gives an empty span, so no position matches.
    return streamTime >= timeOffset && streamTime < (timeOffset + duration - chapterBoundaryTolerance)
}

/**
 * Events from which range boundaries start to be signalled.
 */
private fun BaseEvent.isPlaybackResetEvent() = when (this) {
    is PlayerEvent.BufferedEvent -> true
    is PlayerEvent.SeekedEvent -> true
    is PlayerEvent.PlayEvent -> true
    is PlayerEvent.BufferingEvent -> this.time.streamPosition > Instant2(0L)
    else -> false
}

/**
 * Maps events to range boundaries from the first playback reset event on, dropping repeats
 * of the same ad position or chapter.
 */
internal fun Observable<BaseEvent>.toRangeBoundaries(): Observable<RangeBoundary> =
    this
        .skipWhile { it.isPlaybackResetEvent().not() }
        .map { it.toRangeBoundary() }
        .ofType<Optional.OptionalValue<RangeBoundary>>()
        .map { it.value }
        .distinctUntilChanged(::areSameBoundary)

/**
 * Null results become empty optionals, which toRangeBoundaries filters out.
 */
private fun BaseEvent.toRangeBoundary() =
    when (this) {
        is AdEvent.AdStarted -> RangeBoundary.Ad(adIndexInBreak, adBreakIndex, ad.timeOffset, true)
        is ChapterEvent.ChapterStartedEvent -> RangeBoundary.Chapter(chapterIndex, chapter.timeOffset, true)
        is PlayerEvent.SeekingEvent -> null
        is AdStreamEvent -> {
            // Positions other than InAd and InChapter give no boundary.
            when (val adPosition = this.adPosition) {
                is AdPosition.InAd -> {
                    // Positions in the last 250 of an ad yield no boundary, leaving the previous
                    // one in effect.
                    if (adPosition.ad.isWithinRange(streamTime = time.streamPosition)) {
                        // Example: ad at offset 10000 gives isRangeStart true up to position
                        // 10030, false after.
                        RangeBoundary.Ad(
                            adPosition.adIndexInBreak,
                            adPosition.adBreakIndex,
                            adPosition.ad.timeOffset,
                            isRangeStart = // still a range start within the tolerance after the ad's start
                                time.streamPosition <= adPosition.ad.timeOffset + adBoundaryTolerance
                        )
                    } else {
                        // Outside the span nothing is emitted, so distinctUntilChanged keeps the
                        // earlier boundary.
                        null
                    }
                }
                is AdPosition.InChapter -> {
                    // Chapters with no positive duration match any position after their start.
                    if (adPosition.chapter.isWithinAd(streamTime = time.streamPosition)) {
                        // The same 30 start tolerance as ads applies here.
                        RangeBoundary.Chapter(
                            adPosition.chapterIndex,
                            adPosition.chapter.timeOffset,
                            isRangeStart = // still a range start within the tolerance after the chapter's start
                                time.streamPosition <= adPosition.chapter.timeOffset + adBoundaryTolerance
                        )
                    } else {
                        // Outside the chapter span nothing is emitted.
                        null
                    }

                }
                else -> null
            }

        }
        else -> null
    }
        .toOptional()

// Boundaries at the same ad position or chapter count as unchanged.
private fun areSameBoundary(a: RangeBoundary, b: RangeBoundary) =
    a.matchesBoundary(b)
