/*
 * Passes each video emitted by the view model to the view's updateVideo.
 */
package com.veltavo.tve.player.ui

import com.veltavo.luna.data.models.Video2

class VideoCollector(private val view: PlayerContainerView) {
    suspend fun collectVideo(video: Video2) {
        view.updateVideo(video)
    }
}
