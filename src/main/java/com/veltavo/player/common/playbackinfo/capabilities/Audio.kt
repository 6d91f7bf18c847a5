/*
 * Wraps a list of audio decoders as a value type. Equality and hash come straight from the list,
 * so instances match only when they have equal decoders in the same order.
 */
package com.veltavo.player.common.playbackinfo.capabilities

class Audio(val decoders: List<AudioDecoder>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Audio) return false

        if (decoders != other.decoders) return false

        return true
    }

    override fun hashCode(): Int {
        return decoders.hashCode()
    }

    override fun toString(): String {
        return "Audio(decoders=$decoders)"
    }


}
