/*
 * Wraps a serialization failure as an internal, error-level stream event with fixed identifiers
 * and a message carrying the exception text.
 */
package com.veltavo.adtech.wisteria.observability

import com.veltavo.adtech.eventstreams.schema.StreamEvent
import kotlinx.serialization.SerializationException

/**
 * Builds a [StreamEvent] for the provided serialization error.
 */
public fun buildParseErrorEvent(ex: SerializationException): StreamEvent {
    return object : StreamEvent {
        override val category: StreamEvent.EventCategory = StreamEvent.EventCategory.INTERNAL
        override val id: String = "adtech.timeline.processing.parse-error"
        override val level: StreamEvent.EventLevel = StreamEvent.EventLevel.ERROR
        /**
         * A null exception message is interpolated as the text "null".
         */
        override val message: String = "An error occurred while parsing the timeline: ${ex.message}"
        override val type: String = "adtech-wisteria"
        /**
         * The type and id joined by a colon, giving
         * "adtech-wisteria:adtech.timeline.processing.parse-error".
         */
        override val name: String = "$type:$id"
    }
}
