package com.veltavo.player.common.events

/**
 * DRM protection the current stream plays under.
 */
enum class SecurityLevel {
    WIDEVINE_L1,
    WIDEVINE_L2,
    WIDEVINE_L3,
    DRM_FREE,
    UNKNOWN
}
