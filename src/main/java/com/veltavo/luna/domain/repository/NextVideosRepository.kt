/*
 * Tracks the video that follows a given one. fetchNextVideo resets the held NextVideo, asks the
 * use case for videos with 1 as the second argument, and stores the first entry. getCurrentVideo
 * and updatePlayerEvent then read and update that same held state.
 */
package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.domain.models.NextVideo
import com.veltavo.luna.domain.usecases.VideoListUseCase
import com.veltavo.videoplayer.common.core.PlaybackType as PlaybackType2
import io.reactivex.Single

class NextVideosRepository(
    private val getNextVideosUseCase: VideoListUseCase
) {

    private var videoState: NextVideo = NextVideo()

    fun fetchNextVideo(videoId: String): Single<Video2> {
        // The reset runs when the method is called, not on subscription, so an earlier video is
        // dropped even if the Single is never subscribed.
        videoState = NextVideo()

        return getNextVideosUseCase.getVideos(videoId, 1)
                .toObservable()
                .flatMapIterable { it }
                .firstOrError()
                .doOnSuccess { videoState.setVideo(it) }
    }

    fun getCurrentVideo(): Video2? = videoState.getVideo()

    fun updatePlayerEvent(value: PlaybackType2) {
        videoState.setPlaybackType(value)
    }
}
