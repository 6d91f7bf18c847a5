package com.ralranex.player.sonic.pir.model.request.deviceinfo

/**
 * Size stores height and width for the screen and/or player
 *
 * @param width Width of the object
 * @param height Height of the object
 */
data class Size(
    val width: Int = 0,
    val height: Int = 0
)
