/*
 * Supplies the URL totals that go with each beacon index and forwards each dispatch record to the
 * tracker. A count depends only on the beacon's type, so every URL of the same type gives the same
 * total.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.module.BeaconDispatch
import com.veltavo.adtech.ssaibeaconing.module.BeaconTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

fun countBreakEvents(type: AdBreakBeacon, events: AdBreak2.AdBreakTrackingEvents): Int = when (type) {
    is AdBreakBeacon.Started -> events.breakStart.size
    is AdBreakBeacon.Ended -> events.breakEnd.size
}

/**
 * A null clickTracking list counts as 0.
 */
fun countAdEvents(beacon: BeaconEvent, events: Ad2.AdTrackingUrls): Int = when (beacon) {
    is BeaconEvent.Impression -> events.impressions.size
    is BeaconEvent.FirstQuartile -> events.firstQuartile.size
    is BeaconEvent.Midpoint -> events.midpoint.size
    is BeaconEvent.ThirdQuartile -> events.thirdQuartile.size
    is BeaconEvent.Complete -> events.complete.size
    is BeaconEvent.ClickTracking -> events.clickTracking?.size ?: 0
}

fun Observable<BeaconDispatch>.subscribeBeaconTelemetry(
    beaconTelemetry: BeaconTracker,
): Disposable = this.subscribe { beaconTelemetry.reportAdEvent(it) }

/**
 * Picks the tracker callback by dispatch type and adds the total for that beacon type. For
 * example, a midpoint beacon at index 1 on an ad with three midpoint URLs is reported as index 1
 * with a total of 3.
 */
private fun BeaconTracker.reportAdEvent(
    beaconDispatch: BeaconDispatch
) = when (beaconDispatch) {
    is BeaconDispatch.LinearAdBeaconSent -> onAdBeaconSent(
        beaconDispatch.adEvent, beaconDispatch.beacon, beaconDispatch.beaconIndex, countAdEvents(beaconDispatch.beacon, beaconDispatch.adEvent.ad.events)
    )
    is BeaconDispatch.LinearAdBreakBeaconSent -> onAdBreakBeaconSent(
        beaconDispatch.adBreakEvent, beaconDispatch.beacon, beaconDispatch.beaconIndex, countBreakEvents(beaconDispatch.beacon, beaconDispatch.adBreakEvent.adBreak.trackingEvents)
    )
}
