package com.veltavo.luna.utils

import com.veltavo.luna.data.models.Video2

/** Texts shown with a video. */
object MediaTitleUtils {
    /** The line under the title: the video's own subtitle, else its description. */
    fun getDescription(video: Video2): String = video.subtitle?.takeIf { it.isNotBlank() } ?: video.description
}
