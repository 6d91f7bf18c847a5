/*
 * Immutable width and height pair, compared by value as a data class.
 */
package com.veltavo.videoplayer.common.core

data class VideoSize(
    val width: Int,
    val height: Int
)
