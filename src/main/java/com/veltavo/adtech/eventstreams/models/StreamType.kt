package com.veltavo.adtech.eventstreams.models

/**
 * The stream type as the event stream reports it: on demand, a live event, or a channel.
 */
enum class StreamType(val value: String) {
    VOD("vod"),
    LIVE("live"),
    CHANNEL("channel")
}
