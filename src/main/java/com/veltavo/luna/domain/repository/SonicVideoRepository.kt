package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.features.ContentFeature
import com.veltavo.videoplayer.common.core.PlaybackType as PlayNextTrigger
import io.reactivex.Flowable

/**
 * The next video comes from [NextVideosRepository], any other one from Sonic; the trigger that
 * started the next video is kept.
 */
class SonicVideoRepository(
    private val nextVideosRepository: NextVideosRepository,
    private val contentFeature: ContentFeature
) : VideoRepository {
    var playNextTrigger: PlayNextTrigger? = null
        private set

    override val nextVideo: Video2?
        get() = nextVideosRepository.getCurrentVideo()

    override fun getVideo(videoId: String): Flowable<Video2> = contentFeature.getVideo(videoId)

    override fun setPlayNextTrigger(trigger: PlayNextTrigger) {
        playNextTrigger = trigger
    }
}
