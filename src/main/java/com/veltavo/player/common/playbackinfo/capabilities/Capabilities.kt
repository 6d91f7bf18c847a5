/*
 * Bundles the DRM info, display properties and video and audio decoding capabilities into one
 * value type. Two instances are equal only when all four parts are equal. Because equality
 * delegates to each part, those types need matching equals and hashCode for this comparison to be
 * meaningful.
 */
package com.veltavo.player.common.playbackinfo.capabilities

class Capabilities(
    val drmInfo: DrmInfo?,
    val displayProperties: DisplayProperties,
    val videoDecoders: VideoDecodingCapabilities,
    val audioDecoders: AudioDecodingCapabilities,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Capabilities) return false

        if (drmInfo != other.drmInfo) return false
        if (displayProperties != other.displayProperties) return false
        if (videoDecoders != other.videoDecoders) return false
        if (audioDecoders != other.audioDecoders) return false

        return true
    }

    override fun hashCode(): Int {
        // A null drmInfo hashes as 0, and two nulls compare equal in equals.
        var result = drmInfo?.hashCode() ?: 0
        result = 31 * result + displayProperties.hashCode()
        result = 31 * result + videoDecoders.hashCode()
        result = 31 * result + audioDecoders.hashCode()
        return result
    }

    override fun toString(): String {
        return "Capabilities(drmInfo=$drmInfo, displayProperties=$displayProperties, videoDecoders=$videoDecoders, audioDecoders=$audioDecoders)"
    }


}
