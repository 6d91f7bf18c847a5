package com.veltavo.player.capabilities

/**
 * A process-wide restriction of the DRM capability the player uses
 * ([CapabilityOverrides.forcedCapability]), set by error recovery.
 */
enum class CapabilityOverride {
    /** The device's own Widevine security level is used. */
    UNRESTRICTED,
    /** The next Widevine session is opened at L3; the override then resets to UNRESTRICTED. */
    FORCE_WIDEVINE_L3_PLAYBACK_SESSION,
    /** Every Widevine session is opened at L3 until the app process ends. */
    FORCE_WIDEVINE_L3_PLAYBACK_APP_LIFETIME
}
