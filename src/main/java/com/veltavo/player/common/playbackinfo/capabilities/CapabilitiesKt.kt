/*
 * Decides whether the negotiated HDCP level counts as version 1. Only V1 answers true directly,
 * while UNKNOWN falls back to the raw level text.
 */
package com.veltavo.player.common.playbackinfo.capabilities

fun HDCP.isV1(): Boolean =
    when (negotiatedLevel) {
        HdcpLevel.NONE -> false
        HdcpLevel.V1 -> true
        HdcpLevel.V2 -> false
        HdcpLevel.V2_1 -> false
        HdcpLevel.V2_2 -> false
        HdcpLevel.V2_3 -> false
        // The prefix check ignores case, so "hdcp-1.4" yields true.
        HdcpLevel.UNKNOWN ->
            negotiatedLevelFallback.startsWith("HDCP-1", ignoreCase = true)
    }
