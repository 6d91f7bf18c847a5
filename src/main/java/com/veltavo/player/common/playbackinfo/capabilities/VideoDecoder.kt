/*
 * Describes one decoder by codec name, profile names, a maximum level string and a
 * LeveLConstraints value.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoDecoder(
    val codec: String,
    val profiles: List<String>,
    val maxLevel: String,
    val levelConstraints: LeveLConstraints
)
