package com.veltavo.adtech.sdk.telemetry

/** A VAST ad beacon: which tracking event, the URL, and its index among beacons of that event. */
interface VastBeacon : Attributes {
    val beaconIndex: Int
    val url: String
    val vastTrackingEvent: VastTrackingEvent
    val typeCount: Int

    enum class VastTrackingEvent { IMPRESSION, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE, CLICK_TRACKING }
}
