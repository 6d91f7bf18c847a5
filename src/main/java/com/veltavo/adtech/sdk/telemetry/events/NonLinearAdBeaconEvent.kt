/*
 * Reports a sent non-linear-ad beacon under a fixed full name.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.VastBeacon as BeaconAttributes
import com.veltavo.adtech.sdk.telemetry.NamedEvent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.StreamEvent

data class NonLinearAdBeaconEvent(
    override val attributes: NonLinearAdBeaconAttributes,
) : NamedEvent {
    override val name: String = "com.ralranex.adtech.core.NonLinearAdBeaconSent"
    override val category: String = "core"

    /**
     * Stream-event data replaces the ad-break kind or linear-ad attributes other beacons carry;
     * beacon data is VastBeacon, aliased on import.
     */
    interface NonLinearAdBeaconAttributes : StreamEvent, BeaconAttributes, PlayheadAttributes, PlaybackAttributes
}
