/*
 * Pairs the video and audio codec descriptions as a value type. Equality requires both parts to
 * match. The hash folds video, then audio, with multiplier 31.
 */
package com.veltavo.player.common.playbackinfo.capabilities

class Codecs(
    val video: Video,
    val audio: Audio,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Codecs) return false

        if (video != other.video) return false
        if (audio != other.audio) return false

        return true
    }

    override fun hashCode(): Int {
        var result = video.hashCode()
        result = 31 * result + audio.hashCode()
        return result
    }

    override fun toString(): String {
        return "Codecs(video=$video, audio=$audio)"
    }


}
