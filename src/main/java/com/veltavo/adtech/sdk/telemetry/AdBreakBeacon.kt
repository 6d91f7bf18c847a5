package com.veltavo.adtech.sdk.telemetry

/** A beacon of an ad break: which tracking event, the URL, and its index among beacons of that event. */
interface AdBreakBeacon : Attributes {
    val adBreakTrackingEvent: AdBreakTrackingEvent
    val beaconIndex: Int
    val url: String
    val typeCount: Int

    enum class AdBreakTrackingEvent { SLOT_IMPRESSION, COMPLETE }
}
