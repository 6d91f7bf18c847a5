/*
 * Fetches related videos for a video and converts each one into a Video2.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Video2
import io.reactivex.Single

class VideoListUseCase (private val sonicRepository: LunaSonicRepository) {

    companion object

    /**
     * Items keep their order, and an empty result yields an empty list.
     */
    fun getVideos(videoId: String, pageSize: Int): Single<List<Video2>> =
            sonicRepository.getRelatedVideos(videoId, pageSize).toObservable().flatMapIterable { it }
                    .map { Video2.from(it) }
                    .toList()
}
