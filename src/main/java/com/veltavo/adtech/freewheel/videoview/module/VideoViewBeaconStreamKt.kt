/*
 * Turns player progress into VideoView SendBeacon events. Input waits for the first play event,
 * keeps in-chapter progress whose stream position changed, and folds it through scan into a
 * ScanState that picks at most one timeline point per event; the picked point, not the live
 * position, becomes the URL's ct value.
 */
package com.veltavo.adtech.freewheel.videoview.module

import com.damnhandy.uri.template.UriTemplate
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.TimeValue
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.models.PollingIntervals
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrlParameters
import com.veltavo.adtech.freewheel.videoview.domain.buildBeaconUrl
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlin.math.floor

internal fun createBeaconStream(
    inputEvents: Observable<BaseEvent>,
    urlTemplate: UriTemplate,
    beaconTimeline: PollingIntervals,
    dispatch: Boolean
): Observable<BeaconEvent.SendBeacon> {
    return inputEvents
        .ofType(PlayerEvent::class.java)
        .skipWhile { it !is PlayerEvent.PlayEvent }
        .ofType(PlayerEvent.ProgressEvent::class.java)
        .filter { it.adPosition is AdPosition.InChapter }
        .distinctUntilChanged { a, b ->
            a.time.streamDuration == b.time.streamDuration
        }
        .scan(ScanState()) { prev, current ->
            val seekTime = prev.selectSeek(current, beaconTimeline)
            // searchIndex advances on any picked point, boundary picks included, and the current
            // position becomes the next lower bound, so a timeline point is picked only when it
            // lies between two consecutive positions.
            ScanState(
                contentWatched = current.time.streamDuration,
                searchIndex = if (seekTime != null) prev.searchIndex + 1 else prev.searchIndex,
                lowerSearchBound = current.time.streamDuration,
                progressEvent = current,
                urlParameters = BeaconUrlParameters(seekTime)
            )
        }
        .map {
            // An event with no picked point, and the scan seed emitted first, carry null
            // contentWatched, so no URL is built and the Optional filter drops them.
            val url = buildBeaconUrl(it.urlParameters, urlTemplate)
            createBeaconSentEvent(it.progressEvent, url, dispatch).toOptional()
        }
        .ofType<Optional.OptionalValue<BeaconEvent.SendBeacon>>()
        .map { it.value }
}

/**
 * Picks the timeline point to report for [event]: the last timeline point on each new
 * 300 second boundary, else the next timeline point once playback has passed it, else null.
 */
private fun ScanState.selectSeek(
    event: PlayerEvent.ProgressEvent,
    beaconTimeline: PollingIntervals
): TimeValue? =
    if (isPeriodicBoundary(event, progressEvent)) {
        // last() throws on an empty timeline, so points must exist once position reaches 300
        // seconds.
        beaconTimeline.intervals.last()
    } else if (hasReachedNextInterval(event, beaconTimeline)) {
        beaconTimeline.intervals.elementAt(searchIndex)
    } else {
        null
    }

// True when the stream position first lands on a whole multiple of 300 seconds, from 300 on.
private fun isPeriodicBoundary(
    event: PlayerEvent.ProgressEvent,
    previousEvent: PlayerEvent.ProgressEvent?
): Boolean {
    if (event.time.streamDuration.seconds >= 300.0) {
        val previousSecond = previousEvent?.time?.streamDuration?.let { floor(it.seconds) }
        // Example: previous 299.6 s and current 300.2 s have floors 299 and 300, and 300 % 300 is
        // 0, so true; a next 300.7 s shares floor 300 and gives false. No previous event counts as
        // a new second.
        if (previousSecond != floor(event.time.streamDuration.seconds) &&
            event.time.streamDuration.seconds.toLong() % 300L == 0L
        ) {
            return true
        }
    }
    return false
}

/**
 * Example with points 10, 20 and 30: positions 8 then 12 pick 10; a jump from 8 to 25 also picks
 * only 10, and 20, not above 25, is never picked; positions past 30 pick nothing. The size check
 * keeps elementAt in range.
 */
private fun ScanState.hasReachedNextInterval(
    event: PlayerEvent.ProgressEvent,
    beaconTimeline: PollingIntervals
): Boolean =
    searchIndex <= beaconTimeline.intervals.size - 1 &&
        beaconTimeline.intervals.elementAt(searchIndex) > lowerSearchBound.time &&
        beaconTimeline.intervals.elementAt(searchIndex) <= event.time.streamDuration.time &&
        event.time.streamDuration.time <= beaconTimeline.intervals.last()
