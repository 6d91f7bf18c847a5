package com.veltavo.adtech.eventstreams.models

/**
 * Where an error the event streams report came from, as sent in the error's code field.
 */
internal enum class ErrorSource(val value: String) {
    PLAYER("player"),
    PING("adtech.ping.request-error")
}
