package com.veltavo.adtech.core.models

/**
 * Kind of stream being played: on demand, a live channel (simulcast) or a live event restarted
 * from its beginning (startover).
 */
enum class StreamType2 {
    VOD,
    SIMULCAST,
    STARTOVER,
}
