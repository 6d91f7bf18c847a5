/*
 * Records the outcome of a beacon whose request returned an HTTP response, as an acknowledged
 * variant for ad beacons, one for ad break beacons, or a rejected variant. All three carry the
 * BeaconResult.HttpResponse and implement BeaconModule, so BeaconingModule routes them to
 * subscribeTelemetry.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo as TrackedEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BaseBeaconEvent
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventInfo
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventWithMetadata
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender.BeaconResult

sealed class BeaconDispatchResult : ModuleBase(), BeaconModule {
    /**
     * The HTTP response and the index are private, but as constructor properties they still count
     * in equals, hashCode and toString.
     */
    data class LinearAdBeaconAcknowledged(
        private val adEvent: AdEvent,
        override val beacon: BeaconEvent,
        private val beaconIndex: Int,
        private val beaconResult: BeaconResult.HttpResponse,
    ) : BeaconDispatchResult(), BeaconEventWithMetadata, TrackedEvent by adEvent {
        val ad: Ad = adEvent.ad
        val adBreak: AdBreak2 = adEvent.adBreak

        override val eventInfo: AdEvent get() = adEvent

        /**
         * As with the sent event, offset is simply the beacon index.
         */
        override val offset: Int get() = beaconIndex
    }

    data class LinearAdBreakBeaconAcknowledged(
        private val adBreakEvent: AdBreakEvent,
        override val beacon: AdBreakBeacon,
        private val beaconIndex: Int,
        private val beaconResult: BeaconResult.HttpResponse,
    ) : BeaconDispatchResult(), BeaconEventInfo, TrackedEvent by adBreakEvent {

        override val trackingInfo: AdBreakEvent get() = adBreakEvent
    }

    /**
     * Unlike the acknowledged variants, this one does not delegate the stream event members; it
     * keeps the event as a plain streamEvent field.
     */
    data class BeaconRejected(
        val beacon: BaseBeaconEvent,
        val beaconIndex: Int,
        val beaconResult: BeaconResult.HttpResponse,
        val streamEvent: TrackedEvent,
    ) : BeaconDispatchResult()
}
