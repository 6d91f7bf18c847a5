/*
 * Sends each SendBeacon through the sender and maps the result to an acknowledged event or a
 * failed one carrying the status code. flatMapSingle runs sends concurrently, so results can
 * arrive out of order, and an errored Single ends the whole stream.
 */
package com.veltavo.adtech.freewheel.videoview.module

import io.reactivex.Observable

internal fun Observable<BeaconEvent.SendBeacon>.sendBeacons(
    repository: VideoViewBeaconSender
): Observable<BeaconEvent> = flatMapSingle { beaconSentEvent ->
    repository
        .send(beaconSentEvent.beacon)
        .map<BeaconEvent> { result ->
            if (result.isSuccessful) {
                BeaconEvent.BeaconAcknowledged(
                    event = beaconSentEvent.event,
                    beacon = beaconSentEvent.beacon
                )
            } else {
                BeaconEvent.BeaconFailed(
                    event = beaconSentEvent.event,
                    beacon = beaconSentEvent.beacon,
                    responseCode = result.statusCode
                )
            }
        }
}
