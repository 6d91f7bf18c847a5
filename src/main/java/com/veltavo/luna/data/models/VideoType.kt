package com.veltavo.luna.data.models

/**
 * The kind of a video, from its videoType: episodes and standalone videos start where the user
 * chose; every other kind starts at the beginning.
 */
enum class VideoType(val type: String) {
    Episode("EPISODE"),
    Standalone("STANDALONE"),
    /** A live stream, and a programme airing now on a channel. */
    Live("LIVE"),
    OnNow("ONNOW"),
    Other("");

    companion object {
        fun from(type: String): VideoType = values().firstOrNull { it.type.equals(type, ignoreCase = true) } ?: Other
    }
}
