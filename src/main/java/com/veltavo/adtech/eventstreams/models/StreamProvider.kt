package com.veltavo.adtech.eventstreams.models

/**
 * How the playback was started, as the event stream reports it.
 */
enum class StreamProvider(val value: String) {
    USER_INITIATED("user-initiated"),
    AUTO("auto"),
    CONTINUOUS("continuous"),
    END_CARD("end-card"),
    CONFIRMED_CONTINUOUS("confirmed-continuous"),
    INLINE("inline")
}
