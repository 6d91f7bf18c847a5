/*
 * Fans telemetry out to a fixed list of sinks. Plain events go straight to every sink. A span,
 * started from the factory or from another span, records the events sent into it under its own
 * lock. On its first end() it freezes into a TelemetrySpan that every sink receives. Child spans
 * keep the root's traceId and record their parent's spanId.
 */
package com.veltavo.adtech.sdk.telemetry

import java.time.Instant
import java.util.UUID

/**
 * The [Tracer] the SDK builds when telemetry is configured: events go to every sink at once; a
 * span collects the events sent into it and goes to every sink when it ends.
 */
class TelemetryTracer(private val sinks: List<TelemetrySink>) : Tracer {

    /**
     * Nothing is recorded here: each sink just logs the event, in list order.
     */
    override val eventSink: Tracer.EventSink = object : Tracer.EventSink {
        override fun send(event: TelemetryEvent) {
            sinks.forEach { it.log(event) }
        }
    }

    /**
     * Each span started here is a root: it gets a fresh traceId and spanId and has no parent.
     */
    override val spanFactory: Tracer.SpanFactory = object : Tracer.SpanFactory {
        override fun startSpan(spanName: String, attributes: Attributes): Tracer.SpanTracer =
            Span(spanName, attributes, TelemetrySpan.TraceContext(newId(), newId()), null)
    }

    /**
     * Its state is guarded by the span's own monitor, because send, setStatus and end may race.
     */
    private inner class Span(
        private val name: String,
        private val attributes: Attributes,
        private val context: TelemetrySpan.TraceContext,
        private val parentSpanId: String?,
    ) : Tracer.SpanTracer {
        private val startTime = Instant.now()
        private val events = mutableListOf<TelemetrySpan.Event>()
        private var status = TelemetrySpan.Status.UNSET
        private var ended = false

        /**
         * Once the span has ended, the event is dropped without reaching the sinks. Sinks are
         * called outside the lock.
         */
        override fun send(event: TelemetryEvent) {
            synchronized(this) {
                if (ended) return
                events += TelemetrySpan.Event(Instant.now(), event.message, context, event)
            }
            sinks.forEach { it.log(event) }
        }

        override fun startSpan(spanName: String, attributes: Attributes): Tracer.SpanTracer =
            Span(spanName, attributes, TelemetrySpan.TraceContext(context.traceId, newId()), context.spanId)

        override fun setStatus(newStatus: TelemetrySpan.Status) {
            synchronized(this) { status = newStatus }
        }

        /**
         * Only the first call builds and delivers the span; later calls return at once.
         * events.toList() copies the list, so the sinks see a fixed list.
         */
        override fun end() {
            val span = synchronized(this) {
                if (ended) return
                ended = true
                TelemetrySpan(name, context, parentSpanId, startTime, Instant.now(), status, attributes, events.toList())
            }
            sinks.forEach { it.logSpan(span) }
        }
    }

    /**
     * Gives 32 hex characters: a random UUID with its four dashes removed.
     */
    private fun newId() = UUID.randomUUID().toString().replace("-", "")
}
