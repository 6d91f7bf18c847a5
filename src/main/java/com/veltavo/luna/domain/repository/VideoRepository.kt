/*
 * Contract a player uses to fetch videos by id, read the queued next video, and record what
 * triggered play-next.
 */
package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.models.Video2
import com.veltavo.videoplayer.common.core.PlaybackType as PlayNextTrigger
import io.reactivex.Flowable

/**
 * The videos a player plays next.
 */
interface VideoRepository {
    val nextVideo: Video2?
    fun getVideo(videoId: String): Flowable<Video2>
    /**
     * SonicVideoRepository keeps only the latest trigger passed in.
     */
    fun setPlayNextTrigger(trigger: PlayNextTrigger)
}
