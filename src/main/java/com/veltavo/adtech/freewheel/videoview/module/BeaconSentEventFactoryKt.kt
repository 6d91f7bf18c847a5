/*
 * Wraps a progress event and a beacon URL into a SendBeacon event, giving null when either is
 * missing; dispatch passes through unchanged, so disabled streams still yield events.
 */
package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl

internal fun createBeaconSentEvent(
    progressEvent: PlayerEvent.ProgressEvent?,
    adUrl: AdUrl?,
    dispatch: Boolean
): BeaconEvent.SendBeacon? {
    return if (progressEvent != null && adUrl != null) {
        val beacon = BeaconUrl(adUrl)
        BeaconEvent.SendBeacon(
            event = progressEvent,
            beacon = beacon,
            dispatch = dispatch
        )
    } else {
        null
    }
}
