/*
 * Holds the allowed width, height and framerate ranges, each given as a min/max pair.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class LeveLConstraints(
    val width: LeveLConstraintsInfo,
    val height: LeveLConstraintsInfo,
    val framerate: LeveLConstraintsInfo
)
