/*
 * Turns a stream of player ad events into beacon dispatch records, one for each tracking URL. Ad
 * break events and ad events are split off one shared upstream. For each event, the URL list for
 * its type becomes records that carry an index and the caller's dispatched flag. The two branches
 * are then merged back into a single stream.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.BaseEvent as StreamEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.module.BeaconDispatch
import com.veltavo.adtech.ssaibeaconing.module.ModuleBase
import io.reactivex.Observable
import io.reactivex.rxkotlin.toObservable

fun Observable<StreamEvent>.toBeaconEvents(
    dispatched: Boolean
): Observable<ModuleBase> {
    // Ad break beacons share one index counter for the whole stream
    var roundRobinIndex = 0
    // Both branches below subscribe to this multicast, so the upstream is subscribed once rather
    // than once per branch.
    val eventStream = share()

    // Only pod start and pod end produce beacons; any other break event maps to an empty list and
    // emits nothing.
    val eventBreakTrackingEvents = eventStream
        .ofType(AdBreakEvent::class.java)
        .flatMap { adBreakEvent ->
            val breaks = when (adBreakEvent) {
                is AdBreakEvent.AdBreakPodStarted -> adBreakEvent.adBreak.trackingEvents.breakStart.map { AdBreakBeacon.Started(AdUrl(it)) }
                is AdBreakEvent.AdBreakPodEnded -> adBreakEvent.adBreak.trackingEvents.breakEnd.map { AdBreakBeacon.Ended(AdUrl(it)) }
                else -> emptyList()
            }
            // Indexes keep counting across breaks: a pod start with two URLs followed by a pod end
            // with one gives 0, 1, 2.
            breaks.toObservable()
                .map { BeaconDispatch.LinearAdBreakBeaconSent(adBreakEvent, it, roundRobinIndex++, dispatched) }
        }

    val eventTrackingEvents = eventStream
        .ofType(AdEvent::class.java)
        .flatMap { adEventToBeacons(dispatched, it) }

    return Observable.merge(eventBreakTrackingEvents, eventTrackingEvents)
}

/**
 * Each ad event gets a fresh counter, so an ad start with three impression URLs emits indexes 0,
 * 1, 2, and the next quartile event starts again at 0.
 */
private fun adEventToBeacons(dispatched: Boolean, adEvent: AdEvent): Observable<BeaconDispatch.LinearAdBeaconSent> {
    // Ad beacons are numbered from zero for each ad event
    var roundRobinIndex = 0
    // This when has no else, so every AdEvent subtype needs a branch here; a click whose
    // clickTracking is null emits nothing.
    val beacons = when (adEvent) {
        is AdEvent.AdStarted -> adEvent.ad.events.impressions.map { BeaconEvent.Impression(AdUrl(it)) }
        is AdEvent.AdFirstQuartile -> adEvent.ad.events.firstQuartile.map { BeaconEvent.FirstQuartile(AdUrl(it)) }
        is AdEvent.AdMidpoint -> adEvent.ad.events.midpoint.map { BeaconEvent.Midpoint(AdUrl(it)) }
        is AdEvent.AdThirdQuartile -> adEvent.ad.events.thirdQuartile.map { BeaconEvent.ThirdQuartile(AdUrl(it)) }
        is AdEvent.AdEnded -> adEvent.ad.events.complete.map { BeaconEvent.Complete(AdUrl(it)) }
        is AdEvent.AdClick -> adEvent.ad.events.clickTracking?.map { BeaconEvent.ClickTracking(AdUrl(it)) } ?: emptyList()
    }
    return beacons.toObservable().map { BeaconDispatch.LinearAdBeaconSent(adEvent, it, roundRobinIndex++, dispatched) }
}
