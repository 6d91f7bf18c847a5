package com.veltavo.adtech.gemius

/**
 * Event type of a hit, written as its code under "et": playback hits are STREAM, the spot hit
 * that describes an ad is DATA.
 */
enum class EventType(val code: String) {
    STREAM("stream"),
    DATA("data")
}
