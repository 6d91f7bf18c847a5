package com.veltavo.player.remoteconfig

/**
 * The remote on/off switches for the player's device-specific fixes.
 */
data class RemoteFlags(
    val fix3049Enabled: Boolean,
    val fix3470Enabled: Boolean,
    val fix3742Enabled: Boolean,
    val fix3744Enabled: Boolean,
    val fixGenericExceptionEnabled: Boolean
)
