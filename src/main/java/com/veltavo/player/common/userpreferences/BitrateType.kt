package com.veltavo.player.common.userpreferences

import kotlinx.serialization.Serializable

/**
 * A fixed video quality the viewer picked instead of adaptive bitrate
 * ([VideoTrackPreference.autoBitrate] false); [maxBitrate] is the cap in bits per second.
 */
@Serializable
enum class BitrateType(val maxBitrate: Int) {
    LOW(800_000),
    MEDIUM(2_500_000),
    HIGH(6_000_000),
    HIGHEST(Int.MAX_VALUE)
}
