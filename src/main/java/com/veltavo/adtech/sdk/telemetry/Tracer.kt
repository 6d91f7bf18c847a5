package com.veltavo.adtech.sdk.telemetry

interface Tracer {

    val eventSink: EventSink
    val spanFactory: SpanFactory

    /** The sink events are sent to, in the call form the plugins' reporters use. */
    fun createEventSink(): EventSink = eventSink

    /**
     * A started span can itself start child spans and send events, and ends with end().
     */
    interface SpanTracer : SpanFactory, EventSink {
        fun end()
        fun setStatus(newStatus: TelemetrySpan.Status)
    }

    interface SpanFactory {
        fun startSpan(spanName: String, attributes: Attributes): SpanTracer
    }

    interface EventSink {
        fun send(event: TelemetryEvent)
        fun emit(event: TelemetryEvent) = send(event)
    }
}
