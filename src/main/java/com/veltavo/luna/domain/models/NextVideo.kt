/*
 * Mutable holder for the video queued to play next and how its playback was started, defaulting to
 * no video and user-started playback.
 */
package com.veltavo.luna.domain.models

import com.veltavo.luna.data.models.Video2 as VideoModel
import com.veltavo.videoplayer.common.core.PlaybackType as VideoPlaybackType

data class NextVideo(
    private var video: VideoModel? = null,
    private var playbackType: VideoPlaybackType = VideoPlaybackType.USER
) {

    fun getVideo() = video

    fun setPlaybackType(playbackType: VideoPlaybackType) {
        this.playbackType = playbackType
    }

    fun setVideo(playback: VideoModel?) {
        this.video = playback
    }
}
