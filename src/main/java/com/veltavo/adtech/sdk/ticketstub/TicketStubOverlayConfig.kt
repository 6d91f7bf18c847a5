package com.veltavo.adtech.sdk.ticketstub

import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Configuration for the Ticket Stub overlay.
 *
 * @property policy The overlay policy controlling visibility.
 * @property zOrderIndex The z-order index for overlay stacking.
 * @property defaultOverlayDuration Default display duration.
 * @property defaultTimeOffset Default time offset.
 */
data class TicketStubOverlayConfig(
    val policy: OverlayPolicy = TicketStubOverlayPolicy.DEFAULT,
    val zOrderIndex: UInt = 11u,
    val defaultOverlayDuration: Double = 5.0,
    val defaultTimeOffset: Double = 3.0,
) {
    /**
     * DEFAULT uses every constructor default: z-order 11, duration 5.0, offset 3.0.
     */
    companion object {
        /**
         * JvmField makes DEFAULT a static field for Java callers.
         */
        @JvmField
        val DEFAULT = TicketStubOverlayConfig()
    }
}
