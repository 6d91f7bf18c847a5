/*
 * Mutable rectangle whose constructor order is top, left, bottom, right. Equality and hash cover
 * all four sides, so changing a field of an instance stored in a hash set or map key changes its
 * hash.
 */
package com.veltavo.player.ui.common.ui

class TimeBarRect(
    var top: Int = 0,
    var left: Int = 0,
    var bottom: Int = 0,
    var right: Int = 0,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeBarRect) return false

        if (top != other.top) return false
        if (left != other.left) return false
        if (bottom != other.bottom) return false
        if (right != other.right) return false

        return true
    }

    override fun hashCode(): Int {
        var result = top
        result = 31 * result + left
        result = 31 * result + bottom
        result = 31 * result + right
        return result
    }

    override fun toString(): String {
        return "Rect(top=$top, left=$left, bottom=$bottom, right=$right)"
    }
}
