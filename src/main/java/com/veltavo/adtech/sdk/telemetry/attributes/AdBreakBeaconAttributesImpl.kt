package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdBreakBeacon

/**
 * ### AdBreakBeaconAttributesImpl
 *
 * Default implementation of [AdBreakBeacon]. Instance is immutable once built.
 * The beacon type comes from the default provided by [AdBreakBeacon].
 *
 * @property adBreakTrackingEvent See [AdBreakBeacon.adBreakTrackingEvent]
 * @property beaconIndex See [AdBreakBeacon.beaconIndex]
 * @property url See [AdBreakBeacon.url]
 * @property typeCount See [AdBreakBeacon.typeCount]
 */
internal data class AdBreakBeaconAttributesImpl(
    override val adBreakTrackingEvent: AdBreakBeacon.AdBreakTrackingEvent,
    override val beaconIndex: Int,
    override val url: String,
    override val typeCount: Int
) : AdBreakBeacon
