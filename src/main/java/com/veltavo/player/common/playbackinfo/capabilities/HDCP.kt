/*
 * Stores the negotiated HDCP level as an enum, alongside a fallback level kept as a string.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class HDCP(
    val negotiatedLevel: HdcpLevel,
    val negotiatedLevelFallback: String
)
