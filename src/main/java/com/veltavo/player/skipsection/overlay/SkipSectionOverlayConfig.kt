/*
 * Identity, z-order and visibility policy for the skip-section overlay, with defaults.
 */
package com.veltavo.player.skipsection.overlay

internal data class SkipSectionOverlayConfig(
    val id: String = "player_skip_section",
    val zOrderIndex: Int = 7,
    val policy: SkipSectionPolicy = SkipSectionPolicy()
)
