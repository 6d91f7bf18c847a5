/*
 * Renders a color int as a six-digit uppercase hex string without its alpha byte.
 */
package com.veltavo.common.formatting

fun colorToHex(color: Int): String {
    // For 0x80FF0000 the mask leaves 0xFF0000, giving "#FF0000".
    return String.format("#%06X", 0xFFFFFF and color)
}

/** Extension form of [colorToHex]. */
@JvmName("colorToHexOf")
fun Int.colorToHex(): String = colorToHex(this)
