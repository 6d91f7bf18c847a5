/*
 * Wraps an error message as an internal stream event of type adtech-branelio with a fixed
 * category, level and id. Only the message and the mutable name vary, and the name starts null.
 */
package com.veltavo.adtech.sdk.branelio.eventstreams

import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent.EventCategory
import com.veltavo.adtech.eventstreams.schema.StreamEvent.EventLevel

class BraneLioErrorEvent(
    override val message: String,
) : StreamEvent {
    override val category = EventCategory.INTERNAL

    override var name: String? = null

    /**
     * Always reported as an error.
     */
    override val level: EventLevel? = EventLevel.ERROR
    override val type = "adtech-branelio"

    override val id = "1050"
}
