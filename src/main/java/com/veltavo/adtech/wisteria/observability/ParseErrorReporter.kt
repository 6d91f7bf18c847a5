package com.veltavo.adtech.wisteria.observability

import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.wisteria.TelemetryReporter as ErrorReporter
import kotlinx.serialization.SerializationException

/**
 * An [ErrorReporter] that publishes an internal [StreamEvent] for a parse
 * failure to the event stream, if there is one.
 */
public class ParseErrorReporter(private val eventStream: EventHandler?) : ErrorReporter {

    /**
     * A null event stream turns every report into a no-op, so parse errors are then dropped
     * silently.
     */
    override fun reportError(ex: SerializationException) {
        eventStream?.onStreamStart(buildParseErrorEvent(ex))
    }
}
