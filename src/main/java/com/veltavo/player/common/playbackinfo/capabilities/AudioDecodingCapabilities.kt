/*
 * Groups Android MediaCodecInfo lists under three codec families as a value type. Equality
 * compares the aac, ac3 and eac3 lists in that order, each element by element using
 * MediaCodecInfo's own equals. An empty list for a family is kept as a distinct, comparable value.
 * The hash combines the three list hashes with multiplier 31.
 */
package com.veltavo.player.common.playbackinfo.capabilities

import android.media.MediaCodecInfo

class AudioDecodingCapabilities(
    val aac: List<MediaCodecInfo>,
    val ac3: List<MediaCodecInfo>,
    val eac3: List<MediaCodecInfo>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioDecodingCapabilities) return false

        if (aac != other.aac) return false
        if (ac3 != other.ac3) return false
        if (eac3 != other.eac3) return false

        return true
    }

    override fun hashCode(): Int {
        var result = aac.hashCode()
        result = 31 * result + ac3.hashCode()
        result = 31 * result + eac3.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioDecodingCapabilities(aac=$aac, ac3=$ac3, eac3=$eac3)"
    }


}
