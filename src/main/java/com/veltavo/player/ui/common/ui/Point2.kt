/*
 * Immutable integer point with value equality on x and y; its hash is 31*x+y, so (2, 3) hashes to
 * 65.
 */
package com.veltavo.player.ui.common.ui

class Point2(val x: Int = 0, val y: Int = 0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Point2) return false
        if (x != other.x) return false
        if (y != other.y) return false
        return true
    }

    override fun hashCode(): Int {
        var result = x
        result = 31 * result + y
        return result
    }

    override fun toString(): String {
        return "Point(x=$x, y=$y)"
    }
}
