/*
 * Declares the error event schema: a category, type and id, with an optional level, message and
 * name.
 */
package com.veltavo.adtech.eventstreams.schema

/**
 * An error the ad tech reports to the event stream.
 */
interface StreamEvent {
    val category: EventCategory
    val type: String
    val id: String
    val level: EventLevel?
    val message: String?
    val name: String?

    enum class EventCategory(val value: String) {
        INTERNAL("internal"),
        USER_FACING("user-facing")
    }

    /**
     * Has the same five levels as ErrorEvent.Level, each sent as its lowercase value.
     */
    enum class EventLevel(val value: String) {
        DEBUG("debug"),
        INFO("info"),
        WARN("warn"),
        ERROR("error"),
        FATAL("fatal")
    }
}
