/*
 * Reports a failed non-linear-ad beacon under a fixed full name.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.NamedEvent
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes

data class NonLinearAdBeaconErrorEvent(
    override val attributes: NonLinearAdBeaconErrorAttributes,
) : NamedEvent, LabeledEvent {
    override val name: String = "com.ralranex.adtech.core.NonLinearAdBeaconError"
    override val category: String = "core"

    /**
     * Adds response attributes, not the failure attributes the other beacon error events use.
     */
    interface NonLinearAdBeaconErrorAttributes : NonLinearAdBeaconEvent.NonLinearAdBeaconAttributes, ResponseAttributes
}
