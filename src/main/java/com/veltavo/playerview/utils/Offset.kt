/*
 * An immutable pair of pixel shifts, x and y, that PopupPositionCalculator produces for placing a
 * popup.
 */
package com.veltavo.playerview.utils

internal data class Offset(val x: Int, val y: Int)
