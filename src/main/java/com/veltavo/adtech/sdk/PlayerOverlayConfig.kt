/*
 * Holds an overlay's priority and an unsigned z-order value.
 */
package com.veltavo.adtech.sdk

data class PlayerOverlayConfig(
    @Suppress("MemberVisibilityCanBePrivate")
    val overlayPriority: Int,
    @Suppress("MemberVisibilityCanBePrivate")
    public val overlayZOrder: UInt
)
