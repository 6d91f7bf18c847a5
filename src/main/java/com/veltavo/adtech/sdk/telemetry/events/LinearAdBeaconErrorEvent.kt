/*
 * Reports a failed linear-ad beacon under a fixed full name, with no "linearAd." segment since it
 * does not extend LinearAdBaseEvent.
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.FailureAttributes
import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.NamedEvent

data class LinearAdBeaconErrorEvent(
    override val attributes: LinearAdBeaconErrorAttributes,
) : NamedEvent, LabeledEvent {
    override val name: String = "com.ralranex.adtech.core.LinearAdBeaconError"
    override val category: String = "core"

    /**
     * Sent-beacon attributes plus failure data.
     */
    interface LinearAdBeaconErrorAttributes : LinearAdBeaconEvent.LinearAdBeaconAttributes, FailureAttributes
}
