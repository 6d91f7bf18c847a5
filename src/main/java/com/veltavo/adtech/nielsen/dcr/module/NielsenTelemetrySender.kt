/*
 * Sends a Nielsen payload with its event id and telemetry fields to a URL, and reports errors by
 * identifier and message.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields

internal interface NielsenTelemetrySender {

    fun sendPayload(
        url: String,
        eventIdentifier: String,
        payload: RegionalNielsenPayload,
        fields: NielsenTelemetryFields
    )

    fun sendError(stacktraceIdentifier: String, message: String)
}
