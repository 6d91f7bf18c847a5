package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * LeveLConstraints stores height, width and frame rate constraints
 */
data class LeveLConstraints(
    val width: LeveLConstraintsInfo? = null,
    val height: LeveLConstraintsInfo? = null,
    val framerate: LeveLConstraintsInfo? = null
)
