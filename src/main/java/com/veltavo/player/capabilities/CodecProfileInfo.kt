/*
 * Holds a codec profile and level pair with value equality, so two instances with the same numbers
 * are equal and hash alike.
 */
package com.veltavo.player.capabilities

class CodecProfileInfo(val profile: Int, val level: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CodecProfileInfo) return false

        if (profile != other.profile) return false
        if (level != other.level) return false

        return true
    }

    override fun hashCode(): Int {
        var result = profile
        // Example: profile 2 and level 3 give 31 * 2 + 3 = 65.
        result = 31 * result + level
        return result
    }

    override fun toString(): String {
        return "CodecProfileInfo(profile=$profile, level=$level)"
    }
}
