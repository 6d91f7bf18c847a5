package com.veltavo.sonicclient.model

/**
 * How a stream plays: on demand, live, or live from its start.
 */
enum class SStreamMode {
    VOD,
    LIVE,
    START_OVER,
}
