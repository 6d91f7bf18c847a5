package com.veltavo.adtech.common

/**
 * Size of the player view (or the screen) in pixels; 0 x 0 while it is not known yet.
 */
data class PlayerDimensions(
    val width: Int = 0,
    val height: Int = 0,
)
