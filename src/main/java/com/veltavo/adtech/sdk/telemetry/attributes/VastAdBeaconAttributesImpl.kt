package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.VastBeacon

/**
 * ### VastAdBeaconAttributesImpl
 *
 * Default implementation of [VastBeacon].
 * The beacon type comes from the default provided by [VastBeacon].
 *
 * @property beaconIndex See [VastBeacon.beaconIndex]
 * @property url See [VastBeacon.url]
 * @property vastTrackingEvent See [VastBeacon.vastTrackingEvent]
 * @property typeCount See [VastBeacon.typeCount]
 */
internal data class VastAdBeaconAttributesImpl(
    override val beaconIndex: Int,
    override val url: String,
    override val vastTrackingEvent: VastBeacon.VastTrackingEvent,
    override val typeCount: Int
) : VastBeacon
