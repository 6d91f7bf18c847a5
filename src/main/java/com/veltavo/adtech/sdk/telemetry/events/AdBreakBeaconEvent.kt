/*
 * Reports a sent ad-break beacon under a fixed full name, as this class does not extend
 * AdBreakBaseEvent.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdBreakBeacon as AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.NamedEvent
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

data class AdBreakBeaconEvent(
    override val attributes: AdBreakBeaconAttributes,
) : NamedEvent {
    override val name: String = "com.ralranex.adtech.core.AdBreakBeaconSent"
    override val category: String = "core"

    /**
     * Beacon data, imported under an alias, plus break kind, playhead and playback data.
     */
    interface AdBreakBeaconAttributes : AdBreakAttributes, AdBreakKind, PlayheadAttributes, PlaybackAttributes
}
