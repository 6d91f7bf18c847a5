/*
 * Reports a failed ad-break beacon under a fixed full name rather than through AdBreakBaseEvent's
 * short-name prefix.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.FailureAttributes
import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.NamedEvent

data class AdBreakBeaconErrorEvent(
    override val attributes: AdBreakBeaconErrorAttributes,
) : NamedEvent, LabeledEvent {
    override val name: String = "com.ralranex.adtech.core.AdBreakBeaconError"
    override val category: String = "core"

    /**
     * Carries every sent-beacon attribute plus failure data.
     */
    interface AdBreakBeaconErrorAttributes : AdBreakBeaconEvent.AdBreakBeaconAttributes, FailureAttributes
}
