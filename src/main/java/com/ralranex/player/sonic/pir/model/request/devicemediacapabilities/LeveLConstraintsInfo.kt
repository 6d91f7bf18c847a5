/*
 * Holds an optional min and max for the width, height or frame rate in LeveLConstraints.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class LeveLConstraintsInfo(
    val min: Int? = null,
    val max: Int? = null
)
