package com.veltavo.adtech.sdk.branelio.eventstreams

import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent.EventCategory
import com.veltavo.adtech.eventstreams.schema.StreamEvent.EventLevel

class BraneLioErrorEvent(
    private val message: String,
) : StreamEvent {
    private val category = EventCategory.INTERNAL
    override fun getCategory(): EventCategory = category

    override fun getMessage(): String = message

    /**
     * Never assigned in this class, so getName always returns null.
     */
    private var name: String? = null
    override fun getName(): String? = name

    /**
     * Stored but not exposed by any getter here; only category, message, name, type and code are
     * returned.
     */
    private val severity = EventLevel.ERROR
    private val type = "adtech-branelio"
    override fun getType(): String = type

    private val code = "1050"
    override fun getCode(): String = code
}
