/*
 * Reports a sent linear-ad beacon under a fixed full name; unlike LinearAdBaseEvent names, it
 * carries no "linearAd." segment.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.VastBeacon as BeaconAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.NamedEvent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

data class LinearAdBeaconEvent(
    override val attributes: LinearAdBeaconAttributes,
) : NamedEvent {
    override val name: String = "com.ralranex.adtech.core.LinearAdBeaconSent"
    override val category: String = "core"

    /**
     * VastBeacon data, aliased on import, plus linear-ad, playhead and playback attributes.
     */
    interface LinearAdBeaconAttributes : BeaconAttributes, LinearAdAttributes, PlayheadAttributes, PlaybackAttributes
}
