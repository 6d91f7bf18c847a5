package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.telemetry.serialization.InstantSerializer
import com.veltavo.adtech.sdk.telemetry.serialization.TelemetryAttributesSerializer
import com.veltavo.adtech.sdk.telemetry.serialization.TelemetrySpanEventSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

/**
 * A finished span: its name and attributes, when it started and ended, how it ended, and the events
 * sent into it. Sinks receive it through [TelemetrySink.logSpan].
 */
@Serializable
data class TelemetrySpan(
    val name: String,
    val context: TraceContext,
    val parentSpanId: String?,
    @Serializable(with = InstantSerializer::class) val startTime: Instant,
    @Serializable(with = InstantSerializer::class) val endTime: Instant,
    val status: Status,
    @Serializable(with = TelemetryAttributesSerializer::class) val attributes: Attributes,
    val events: List<Event>,
) {
    /** Ties spans and events of one trace together; child spans share the parent's traceId. */
    @Serializable
    data class TraceContext(val traceId: String, val spanId: String)

    enum class Status { UNSET, OK, ERROR }

    /** An event sent into a span, stamped with the time it was sent. */
    @Serializable(with = TelemetrySpanEventSerializer::class)
    data class Event(
        val timestamp: Instant,
        val message: String?,
        val context: TraceContext,
        val event: Describable,
    )
}
