package com.veltavo.adtech.sdk.branelio

import com.veltavo.player.ui.common.overlay.OverlayPolicy

/** The configuration for the player's Bright Line overlay. */
data class BraneLioOverlayConfig(
    /** The overlay identifier. */
    val id: String = "bright_line",
    /** Overlay z order where the overlay will be shown. */
    val zOrderIndex: UInt = 209u,
    /** The configuration for the overlay. */
    val policy: OverlayPolicy = BraneLioPolicy.getDefault(),
) {
    /**
     * DEFAULT is built at most once, on first access, from the all-default constructor values.
     */
    companion object {
        private val DEFAULT: Lazy<BraneLioOverlayConfig> = lazy { BraneLioOverlayConfig() }
    }
}
