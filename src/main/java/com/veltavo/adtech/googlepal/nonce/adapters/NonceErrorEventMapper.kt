package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.eventstreams.schema.StreamEvent

/**
 * Converts an [Exception] to a [StreamEvent] for error reporting.
 *
 * @param exception The [Exception] to convert.
 * @return A [StreamEvent] representing the error.
 */
internal fun toErrorEvent(exception: Exception): StreamEvent {
    // Every error produces the same category, type, level and key; only the message text changes
    // with the exception.
    return object : StreamEvent {
        override val category = StreamEvent.EventCategory.INTERNAL
        override val type = "adtech-googlepal"
        override val level = StreamEvent.EventLevel.ERROR
        override val id = "noncemanager.nonce-generation-error"
        /**
         * Built from the two fields above, giving
         * "adtech-googlepal:noncemanager.nonce-generation-error".
         */
        override val name = "$type:$id"
        /**
         * A null exception message is rendered as the text "null".
         */
        override val message = "Failed to generate nonce: ${exception.message}"
    }
}
