/*
 * Data class pairing a Widevine value with a ClearKey flag that defaults to true.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class CDM(
    val widevine: Widevine,
    val clearKey: Boolean = true,
)
