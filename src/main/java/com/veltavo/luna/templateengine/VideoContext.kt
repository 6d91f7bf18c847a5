package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.Video2

/**
 * The video a navigation comes from.
 */
data class VideoContext(val videoId: String, val showId: String?) {
    companion object {
        fun from(video: Video2): VideoContext = VideoContext(video.id, video.show?.id)
    }
}
