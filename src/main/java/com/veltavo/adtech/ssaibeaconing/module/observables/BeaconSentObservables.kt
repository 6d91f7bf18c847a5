/*
 * Sends each beacon record whose dispatched flag is set and turns the sender's reply into a result
 * record. sendBeacons selects the records, sendBeacon calls the sender, and toBeaconEvent sorts
 * the reply by result kind and HTTP outcome.
 */
package com.veltavo.adtech.ssaibeaconing.module.observables

import com.veltavo.adtech.ssaibeaconing.module.BeaconDispatch
import com.veltavo.adtech.ssaibeaconing.module.BeaconDispatchResult
import com.veltavo.adtech.ssaibeaconing.module.BeaconFailedToDispatch
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender
import com.veltavo.adtech.ssaibeaconing.module.ModuleBase
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Records of other types and records not marked dispatched are dropped rather than passed through.
 * Results are emitted as each Single succeeds, which need not match the input order.
 */
fun Observable<ModuleBase>.sendBeacons(
    ssaiClientSideBeaconRepository: BeaconSender
): Observable<ModuleBase> = this
    .ofType(BeaconDispatch::class.java)
    .filter { it.isDispatched }
    .flatMapSingle { ssaiClientSideBeaconRepository.sendBeacon(it) }

/**
 * A Single that ends with an error, rather than a ClientError result, terminates the whole stream
 * returned by sendBeacons.
 */
private fun BeaconSender.sendBeacon(
    beaconSentEvent: BeaconDispatch
): Single<ModuleBase> = dispatchBeacon(beaconSentEvent.beacon)
    .map { beaconSentEvent.toBeaconEvent(it) }

/**
 * A successful HTTP reply becomes the acknowledged record that matches the dispatch type, and an
 * unsuccessful one becomes BeaconRejected. A ClientError becomes BeaconFailedToDispatch. The last
 * two carry streamEvent instead of the typed event.
 */
private fun BeaconDispatch.toBeaconEvent(beaconResult: BeaconSender.BeaconResult): ModuleBase = when (beaconResult) {
    is BeaconSender.BeaconResult.HttpResponse ->
        when {
            beaconResult.succeeded -> when (this) {
                is BeaconDispatch.LinearAdBeaconSent -> BeaconDispatchResult.LinearAdBeaconAcknowledged(
                    adEvent = adEvent,
                    beacon = beacon,
                    beaconIndex = beaconIndex,
                    beaconResult = beaconResult
                )
                is BeaconDispatch.LinearAdBreakBeaconSent -> BeaconDispatchResult.LinearAdBreakBeaconAcknowledged(
                    adBreakEvent = adBreakEvent,
                    beacon = beacon,
                    beaconIndex = beaconIndex,
                    beaconResult = beaconResult
                )
            }
            else -> BeaconDispatchResult.BeaconRejected(
                beacon = beacon,
                beaconIndex = beaconIndex,
                beaconResult = beaconResult,
                streamEvent = streamEvent
            )
        }
    is BeaconSender.BeaconResult.ClientError -> BeaconFailedToDispatch(
        beacon = beacon,
        beaconIndex = beaconIndex,
        beaconResult = beaconResult,
        streamEvent = streamEvent
    )
}
