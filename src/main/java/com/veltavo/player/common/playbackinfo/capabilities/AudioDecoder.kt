/*
 * Pairs a codec name with its profile list as a value type. Equality needs the same codec string,
 * case included, and the same profiles in the same order. The hash folds codec, then profiles,
 * with multiplier 31.
 */
package com.veltavo.player.common.playbackinfo.capabilities

class AudioDecoder(
    val codec: String,
    val profiles: List<String>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioDecoder) return false

        if (codec != other.codec) return false
        if (profiles != other.profiles) return false

        return true
    }

    override fun hashCode(): Int {
        var result = codec.hashCode()
        result = 31 * result + profiles.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioDecoder(codec=$codec, profiles=$profiles)"
    }

}
