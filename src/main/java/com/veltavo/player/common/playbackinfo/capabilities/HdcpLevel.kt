/*
 * Lists HDCP levels in order from NONE through V2_3, followed by UNKNOWN.
 */
package com.veltavo.player.common.playbackinfo.capabilities

enum class HdcpLevel {
    NONE, V1, V2, V2_1, V2_2, V2_3, UNKNOWN
}
