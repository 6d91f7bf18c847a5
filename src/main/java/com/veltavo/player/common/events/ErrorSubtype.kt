package com.veltavo.player.common.events

/**
 * Why playback was interrupted without a playback error.
 */
enum class ErrorSubtype {
    ENTITLEMENTS_EXPIRED,
    LOAD_INTERRUPTED,
    HDMI_OUTPUT_UNAVAILABLE
}
