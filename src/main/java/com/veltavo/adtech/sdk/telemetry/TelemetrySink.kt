/*
 * Receives telemetry, taking single events through log and spans through logSpan.
 */
package com.veltavo.adtech.sdk.telemetry

interface TelemetrySink {
    fun log(event: TelemetryEvent)
    fun logSpan(span: TelemetrySpan)
}
