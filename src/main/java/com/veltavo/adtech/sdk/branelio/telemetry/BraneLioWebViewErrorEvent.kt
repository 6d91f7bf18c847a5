/*
 * Telemetry event sent by trackStart, carrying a message and error attributes under a fixed name
 * and summary.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

internal data class BraneLioWebViewErrorEvent(
    override val message: String?,
    override val attributes: ErrorAttributes,
) : TelemetryEvent,
    LabeledEvent {
    override val name = "com.ralranex.adtech.branelio.WebViewError"
    override val summary = "branelio"
}
