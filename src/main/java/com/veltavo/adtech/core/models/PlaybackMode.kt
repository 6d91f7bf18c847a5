package com.veltavo.adtech.core.models

/**
 * Which server answers for the stream (and whose timeline format it speaks).
 */
enum class PlaybackMode {
    BOLT,
    GPS,
    WISTERIA
}
