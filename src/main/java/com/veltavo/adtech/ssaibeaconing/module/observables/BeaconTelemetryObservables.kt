/*
 * Reports rejected and failed beacon results to the tracker. Every other module value, including
 * acknowledged results, falls through to Unit and is not reported. Each branch pairs a beacon kind
 * with a stream event kind, BeaconEvent with AdEvent and AdBreakBeacon with AdBreakEvent, and
 * silently drops any mismatch. Rejected beacons go to the acknowledged callbacks together with the
 * HTTP response code, while failed ones go to the failed callbacks together with the throwable.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.module.BeaconDispatchResult
import com.veltavo.adtech.ssaibeaconing.module.BeaconFailedToDispatch
import com.veltavo.adtech.ssaibeaconing.module.BeaconModule
import com.veltavo.adtech.ssaibeaconing.module.BeaconTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

fun Observable<BeaconModule>.subscribeTelemetry(
    beaconTelemetry: BeaconTracker,
): Disposable = this.subscribe { beaconTelemetry.reportTelemetry(it) }

/**
 * For example, a rejected midpoint beacon at index 0, on an ad with two midpoint URLs and response
 * code 404, becomes onAdBeaconAcknowledged(event, beacon, 0, 2, 404). The total comes from
 * countAdEvents or countBreakEvents.
 */
private fun BeaconTracker.reportTelemetry(
    beaconModule: BeaconModule
) = when (beaconModule) {
    is BeaconDispatchResult.BeaconRejected -> when (val beacon = beaconModule.beacon) {
        is BeaconEvent -> when (val streamEvent = beaconModule.streamEvent) {
            is AdEvent -> onAdBeaconAcknowledged(
                streamEvent, beacon, beaconModule.beaconIndex, countAdEvents(beacon, streamEvent.ad.events), beaconModule.beaconResult.responseCode
            )
            else -> Unit
        }
        is AdBreakBeacon -> when (val streamEvent = beaconModule.streamEvent) {
            is AdBreakEvent -> onAdBreakBeaconAcknowledged(
                streamEvent, beacon, beaconModule.beaconIndex, countBreakEvents(beacon, streamEvent.adBreak.trackingEvents), beaconModule.beaconResult.responseCode
            )
            else -> Unit
        }
        else -> Unit
    }
    is BeaconFailedToDispatch -> when (val beacon = beaconModule.beacon) {
        is BeaconEvent -> when (val streamEvent = beaconModule.streamEvent) {
            is AdEvent -> onAdBeaconFailed(
                streamEvent, beacon, beaconModule.beaconIndex, countAdEvents(beacon, streamEvent.ad.events), beaconModule.beaconResult.throwable
            )
            else -> Unit
        }
        is AdBreakBeacon -> when (val streamEvent = beaconModule.streamEvent) {
            is AdBreakEvent -> onAdBreakBeaconFailed(
                streamEvent, beacon, beaconModule.beaconIndex, countBreakEvents(beacon, streamEvent.adBreak.trackingEvents), beaconModule.beaconResult.throwable
            )
            else -> Unit
        }
        else -> Unit
    }
    else -> Unit
}
