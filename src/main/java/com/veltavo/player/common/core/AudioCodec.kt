package com.veltavo.player.common.core

/**
 * Audio codec of the track playing, as reported in audio codec change events.
 */
enum class AudioCodec {
    AAC_LC,
    AAC_HE_V1,
    EC3,
    EC3_JOC,
    UNKNOWN
}
