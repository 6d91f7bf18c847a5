/*
 * Bundles the cast overlay's id, z-order index and policy.
 */
package com.veltavo.player.ui.overlay.cast

data class CastOverlayConfig internal constructor(
    val id: String,
    val zOrderIndex: Int,
    val policy: CastOverlayPolicy
)
