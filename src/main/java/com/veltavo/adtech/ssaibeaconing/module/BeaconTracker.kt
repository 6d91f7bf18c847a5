/*
 * Callbacks that a host supplies to follow beacon progress: for both ads and ad breaks there is a
 * sent call, an acknowledged call carrying the HTTP response code, and a failed call carrying the
 * error. BeaconingModule hands the tracker to its telemetry subscriptions only when one is given.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent

/**
 * Interface that any class that wishes to be used as the BeaconTracker for the BeaconingModule must
 * implement.
 */
interface BeaconTracker {
    fun onAdBeaconSent(adEvent: AdEvent, beacon: BeaconEvent, beaconIndex: Int, offset: Int)
    fun onAdBeaconAcknowledged(adEvent: AdEvent, beacon: BeaconEvent, beaconIndex: Int, offset: Int, responseCode: Int)
    fun onAdBreakBeaconSent(adBreakEvent: AdBreakEvent, beacon: AdBreakBeacon, beaconIndex: Int, offset: Int)
    fun onAdBreakBeaconFailed(adBreakEvent: AdBreakEvent, beacon: AdBreakBeacon, beaconIndex: Int, offset: Int, throwable: Throwable)
    fun onAdBreakBeaconAcknowledged(adBreakEvent: AdBreakEvent, beacon: AdBreakBeacon, beaconIndex: Int, offset: Int, responseCode: Int)
    /**
     * Here the throwable may be null, unlike in the ad break failure callback.
     */
    fun onAdBeaconFailed(adEvent: AdEvent, beacon: BeaconEvent, beaconIndex: Int, offset: Int, throwable: Throwable?)
}
