package com.veltavo.player.common.models

/**
 * Reasons for streams expiring.
 */
enum class ExpirationReason {
    /**
     * A stream expires either through entitlement or through its license.
     */
    ENTITLEMENT,
    LICENSE,
}
