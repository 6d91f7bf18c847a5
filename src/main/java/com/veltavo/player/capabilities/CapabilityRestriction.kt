package com.veltavo.player.capabilities

/**
 * A process-wide override of the capabilities reported to the playback-info service
 * ([CapabilityOverrides.restriction]): UNRESTRICTED reports what the device supports, RESTRICTED
 * reports only the baseline (no HDR / UHD), e.g. after a recovery that had to lower the level.
 */
enum class CapabilityRestriction {
    UNRESTRICTED,
    RESTRICTED
}
