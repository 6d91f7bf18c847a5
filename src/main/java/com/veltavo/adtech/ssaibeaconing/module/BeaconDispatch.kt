/*
 * Describes a beacon about to be sent, with one variant for linear ad beacons and one for ad break
 * beacons. Each variant delegates the stream event members to the event it wraps and also exposes
 * that event as streamEvent. BeaconingModule routes events of this type to
 * subscribeBeaconTelemetry when a tracker is given.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.core.modules.events.StreamEventInfo as TrackedEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BaseBeaconEvent
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventTiming
import com.veltavo.adtech.ssaibeaconing.events.BeaconTrackingInfo

sealed class BeaconDispatch : ModuleBase(), ChapterEventSink {


    abstract val beaconIndex: Int

    abstract val beacon: BaseBeaconEvent

    abstract val isDispatched: Boolean

    abstract val streamEvent: TrackedEvent

    data class LinearAdBeaconSent(
        val adEvent: AdEvent,
        override val beacon: BeaconEvent,
        override val beaconIndex: Int,
        private val dispatch: Boolean,
    ) : BeaconDispatch(), BeaconEventTiming, TrackedEvent by adEvent {
        /**
         * These values are read once from adEvent when the object is built. As body properties
         * they are left out of equals, hashCode and toString.
         */
        val ad: Ad = adEvent.ad
        val adBreak: AdBreak2 = adEvent.adBreak
        override val eventInfo: AdEvent get() = adEvent

        /**
         * Offset has no value of its own here: it equals beaconIndex, so beacon 3 reports offset
         * 3.
         */
        override val offset: Int get() = beaconIndex

        /**
         * This mirrors the dispatch constructor flag. The flag takes part in data-class equality,
         * so two events that differ only in this flag are not equal.
         */
        override val isDispatched: Boolean get() = dispatch

        private val currentEvent = adEvent

        override val streamEvent: AdEvent get() = currentEvent
    }

    data class LinearAdBreakBeaconSent(
        val adBreakEvent: AdBreakEvent,
        override val beacon: AdBreakBeacon,
        override val beaconIndex: Int,
        private val dispatch: Boolean,
    ) : BeaconDispatch(), BeaconTrackingInfo, TrackedEvent by adBreakEvent {
        override val trackingInfo: AdBreakEvent get() = adBreakEvent

        override val isDispatched: Boolean get() = dispatch

        private val breakEvent = adBreakEvent

        override val streamEvent: AdBreakEvent get() = breakEvent
    }
}
