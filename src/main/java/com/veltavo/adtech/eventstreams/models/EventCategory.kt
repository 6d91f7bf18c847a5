package com.veltavo.adtech.eventstreams.models

/**
 * The module an error the event streams report came from, as sent in the error's type field.
 */
internal enum class EventCategory(val value: String) {
    PING("adtech-ping")
}
