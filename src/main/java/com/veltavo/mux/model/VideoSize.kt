/*
 * An immutable width and height pair, read only through its two getters.
 */
package com.veltavo.mux.model

data class VideoSize(
    private val width: Int,
    private val height: Int
) {

    fun getHeight(): Int {
        return height
    }

    fun getWidth(): Int {
        return width
    }
}
