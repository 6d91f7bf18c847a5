package com.veltavo.adtech.gps.observability

import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.ralranex.gmss.SsaiInfoDeserializationException

/**
 * Builds a one-off StreamEvent for a timeline parse failure, at ERROR level, with the exception
 * message in the text.
 */
internal fun parseErrorEvent(ex: SsaiInfoDeserializationException) = object : StreamEvent {
    override val category: StreamEvent.EventCategory = StreamEvent.EventCategory.INTERNAL
    override val id: String = "adtech.timeline.processing.parse-error"
    override val type: String = "adtech-gps"
    override val level: StreamEvent.EventLevel = StreamEvent.EventLevel.ERROR
    override val message: String = "An error occurred while parsing the timeline: ${ex.message}"
    // type and id are declared above name, so both are set when name is built:
    // "adtech-gps:adtech.timeline.processing.parse-error".
    override val name: String = "$type:$id"
}
