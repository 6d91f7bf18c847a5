/*
 * Builds the ordered timeline entries for one ad break: a break START, then for each ad a START,
 * the quartiles that fall before the ad's end and a COMPLETE, then a break COMPLETE. Each entry
 * keeps its nominal offset in `at` and a `triggerTime` that may be shifted by a millisecond. The
 * first ad's start triggers 1ms after the break start, and the last ad completes 1ms before the
 * break completes. This keeps their trigger times apart when the ads fill the break exactly. Every
 * entry of the break shares one `timelineAt`, taken from the break's offset.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.core.models.adjustForAdBreaks
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.timeline.TimelineEntry.AdEvent
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BreakEvent
import java.util.concurrent.TimeUnit

private val ONE_MILLISECOND = Duration(1L, TimeUnit.MILLISECONDS)

/**
 * breakIndex must be a valid index into adBreaks, because it is read directly. The full list is
 * passed on so that later steps can adjust the offset and find the break's position among breaks
 * of its type.
 */
internal fun buildBreakEvents(adBreaks: List<AdBreak>, breakIndex: Int): List<TimelineEntry> {
    val adBreak = adBreaks[breakIndex]
    // This is computed once and stamped as `timelineAt` on the break events and on every ad and
    // quartile event of the break.
    val playbackStartTime = adBreak.timeOffset.adjustForAdBreaks(adBreaks)
    val breakStart = createBreakEvent(
        adBreak,
        breakIndex,
        adBreaks,
        playbackStartTime,
        BreakEvent.Boundary.START,
        adBreak.timeOffset,
        adBreak.timeOffset
    )

    val ads = adBreak.ads.flatMapIndexed { adIndex: Int, ad: Ad2 ->
        createAdEvents(ad, adBreaks, adIndex, breakIndex, playbackStartTime)
    }

    // For example, a break at 60s lasting 30s ends at 90s. Its COMPLETE is dated 90s but triggers
    // at 89.999s.
    val breakEnd = adBreak.timeOffset + adBreak.duration
    val breakComplete = createBreakEvent(
        adBreak,
        breakIndex,
        adBreaks,
        playbackStartTime,
        BreakEvent.Boundary.COMPLETE,
        breakEnd,
        breakEnd - ONE_MILLISECOND
    )

    return mutableListOf<TimelineEntry>().apply {
        add(breakStart)
        addAll(ads)
        add(breakComplete)
    }.toList()
}

/**
 * Ad offsets come straight from ad.timeOffset, not relative to the break. The returned list is
 * ordered START, then the kept quartiles, then COMPLETE.
 */
private fun createAdEvents(
    ad: Ad2,
    adBreaks: List<AdBreak>,
    adIndex: Int,
    breakIndex: Int,
    playbackTime: Instant
): List<TimelineEntry> {
    val adBreak = adBreaks[breakIndex]
    val adStart = ad.timeOffset
    // Only the first ad of a break is moved one millisecond past its start on the timeline
    val timelineAdStart = if (adIndex == 0) adStart + ONE_MILLISECOND else adStart
    val adEnd = adStart + ad.duration
    // Every ad's COMPLETE triggers at least 1ms before its end, and the last ad's triggers 2ms
    // before. A break with a single ad is both first and last, so its start triggers at +1ms and
    // its completion at end minus 2ms.
    val ticketStubAdEnd = adEnd - ONE_MILLISECOND
    // The last ad of a break completes one further millisecond earlier on the timeline
    val timelinePauseAdEnd = if (adIndex == adBreak.ads.size - 1) {
        ticketStubAdEnd - ONE_MILLISECOND
    } else {
        ticketStubAdEnd
    }

    val start = createAdEvent(
        breakIndex,
        adIndex,
        ad,
        adBreak,
        playbackTime,
        AdEvent.Quartile.START,
        adStart,
        timelineAdStart
    )

    // Quartiles are spaced by explicitDuration when it is set, but they are kept only if they fall
    // before the end computed from duration. For example, a 20s ad with an explicitDuration of 40s
    // gives 10s, 20s and 30s. Only FIRST_QUARTILE survives, since 20s is not below 20s.
    val quartileDuration = ad.explicitDuration ?: ad.duration
    val quartilesAndTimestamps = listOf(
        AdEvent.Quartile.FIRST_QUARTILE,
        AdEvent.Quartile.MIDPOINT,
        AdEvent.Quartile.THIRD_QUARTILE
    ).mapIndexed { quartileIndex: Int, quartileType: AdEvent.Quartile ->
        Pair(
            quartileType,
            adStart + ((quartileDuration * 0.25) * (quartileIndex + 1))
        )
    }

    // Quartile events trigger at their exact timestamp, with no millisecond shift.
    val quartiles = quartilesAndTimestamps.filter { (_, quartileTimestamp) ->
        quartileTimestamp < adEnd
    }.map { (quartileType, quartileTimestamp) ->
        createAdEvent(
            breakIndex,
            adIndex,
            ad,
            adBreak,
            playbackTime,
            quartileType,
            quartileTimestamp,
            quartileTimestamp
        )
    }

    val complete = createAdEvent(
        breakIndex,
        adIndex,
        ad,
        adBreak,
        playbackTime,
        AdEvent.Quartile.COMPLETE,
        adEnd,
        timelinePauseAdEnd
    )

    return mutableListOf<TimelineEntry>().apply {
        add(start)
        addAll(quartiles)
        add(complete)
    }.toList()
}

/**
 * timelineAt always receives the break's shared playback start. triggerTime receives the possibly
 * shifted position, and `at` receives the nominal timestamp.
 */
private fun createAdEvent(
    breakIndex: Int,
    adIndex: Int,
    ad: Ad2,
    adBreak: AdBreak,
    playbackStartTime: Instant,
    quartile: AdEvent.Quartile,
    timestamp: Instant,
    timelinePosition: Instant
) = AdEvent(
    action = quartile,
    adBreakSequence = breakIndex,
    adSequence = adIndex,
    ad = ad,
    adBreak = adBreak,
    at = timestamp,
    timelineAt = playbackStartTime,
    triggerTime = timelinePosition
)

/**
 * subIndexOfType is recomputed on every call, so it is grouped twice for each break.
 */
private fun createBreakEvent(
    adBreak: AdBreak,
    breakIndex: Int,
    adBreaks: List<AdBreak>,
    playbackStartTime: Instant,
    marker: BreakEvent.Boundary,
    timestamp: Instant,
    timelinePosition: Instant
) = BreakEvent(
    boundary = marker,
    index = breakIndex,
    subIndexOfType = indexOfBreakOfType(breakIndex, adBreaks),
    chapter = adBreak,
    at = timestamp,
    timelineAt = playbackStartTime,
    triggerTime = timelinePosition
)

/**
 * Returns the break's position among breaks with the same breakType, in list order. For example,
 * types [A, B, A] at index 2 give 1. indexOf matches by equality, so two equal breaks of one type
 * both get the lower position.
 */
internal fun indexOfBreakOfType(index: Int, adBreaks: List<AdBreak>): Int {
    val adBreak = adBreaks[index]
    val breaksOfType = adBreaks.groupBy { it.breakType }[adBreak.breakType].orEmpty()
    return breaksOfType.indexOf(adBreak)
}
