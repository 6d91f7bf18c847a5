/*
 * Holds integer range bounds; this class itself never checks that min is at most max.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class LeveLConstraintsInfo(
    val min: Int,
    val max: Int
)
