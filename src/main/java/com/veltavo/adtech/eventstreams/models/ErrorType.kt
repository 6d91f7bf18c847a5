package com.veltavo.adtech.eventstreams.models

/**
 * The type of an error the event streams report, as sent in the error's type field.
 */
internal enum class ErrorType(val value: String) {
    PLAYBACK_ERROR("playback-error")
}
