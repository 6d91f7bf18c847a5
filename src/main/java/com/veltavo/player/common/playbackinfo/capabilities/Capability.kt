/*
 * Wraps a Protocols value as a value type. Equality and hash delegate entirely to protocols, so
 * two instances match exactly when their protocols do.
 */
package com.veltavo.player.common.playbackinfo.capabilities

class Capability(
    val protocols: Protocols,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Capability) return false

        if (protocols != other.protocols) return false

        return true
    }

    override fun hashCode(): Int {
        return protocols.hashCode()
    }

    override fun toString(): String {
        return "Capability(protocols=$protocols)"
    }


}
