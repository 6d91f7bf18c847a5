package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.core.modules.events.TrackedEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BaseBeaconEvent
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventTiming
import com.veltavo.adtech.ssaibeaconing.events.BeaconTrackingInfo

/**
 * Emitted before sending; isDispatched tells telemetry whether the beacon is actually being sent
 * or only tracked.
 */
sealed class BeaconDispatch : ModuleBase(), ChapterEventSink {


    /**
     * Returns the beacon index, which callers pass on as the offset.
     */
    abstract fun getOffset(): Int

    abstract fun getBeacon(): BaseBeaconEvent

    abstract fun isDispatched(): Boolean

    abstract fun getEvent(): TrackedEvent

    /**
     * Both ad and adBreak are copied from adEvent when the object is built, so they match the
     * wrapped event.
     */
    data class LinearAdBeaconSent(
        private val adEvent: AdEvent,
        private val beacon: BeaconEvent,
        private val beaconIndex: Int,
        private val dispatch: Boolean,
    ) : BeaconDispatch(), BeaconEventTiming, TrackedEvent by adEvent {
        override val ad: Ad = adEvent.ad
        override val adBreak: AdBreak2 = adEvent.adBreak
        override fun getEventInfo(): AdEvent = adEvent

        override fun getOffset(): Int = beaconIndex

        override fun getBeacon(): BeaconEvent = beacon

        override fun isDispatched(): Boolean = dispatch

        /**
         * Holds the same reference as adEvent; getEvent returns it under the narrower AdEvent
         * type.
         */
        private val currentEvent = adEvent

        override fun getEvent(): AdEvent = currentEvent
    }

    /**
     * Break-level counterpart of LinearAdBeaconSent, carrying an AdBreakBeacon and an
     * AdBreakEvent.
     */
    data class LinearAdBreakBeaconSent(
        private val adBreakEvent: AdBreakEvent,
        private val beacon: AdBreakBeacon,
        private val beaconIndex: Int,
        private val dispatch: Boolean,
    ) : BeaconDispatch(), BeaconTrackingInfo, TrackedEvent by adBreakEvent {
        override fun getBeacon(): AdBreakBeacon = beacon

        override fun getTrackingInfo(): AdBreakEvent = adBreakEvent

        override fun isDispatched(): Boolean = dispatch

        override fun getOffset(): Int = beaconIndex

        /**
         * Holds the same reference as adBreakEvent so getEvent can return the narrower
         * AdBreakEvent type.
         */
        private val breakEvent = adBreakEvent

        override fun getEvent(): AdBreakEvent = breakEvent
    }
}
