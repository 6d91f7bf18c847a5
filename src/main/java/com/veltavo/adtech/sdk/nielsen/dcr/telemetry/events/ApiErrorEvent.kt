/*
 * Defines the API error event emitted during ads. Its constructor takes any NielsenDcrAttributes,
 * while the nested ApiErrorAttributes adds ad telemetry.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdTelemetry
import com.veltavo.adtech.sdk.telemetry.LabeledEvent

class ApiErrorEvent(
    override val attributes: NielsenDcrAttributes,
    override val message: String,
) : LabeledEvent {
    override val name = "com.adtech.nielsendcr.apierror"
    override val source = "nielsendcr"

    override val summary: String
        get() = source

    interface ApiErrorAttributes : NielsenDcrAttributes, AdTelemetry
}
