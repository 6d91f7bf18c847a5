/*
 * Loads a video from the Sonic repository with no mapping. It returns a Flowable when looking up
 * by id, or a Single when looking up by a show and video alternative id pair.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Flowable
import io.reactivex.Single

class GetVideoUseCase(
        private val sonicRepository: LunaSonicRepository
) {
    fun getVideo(videoId: String): Flowable<SVideo> {
        return sonicRepository.getVideoById(videoId)
    }

    fun getVideoByAlternativeIds(showAlternativeId: String, videoAlternativeId: String) : Single<SVideo> {
        return sonicRepository.getVideoByAlternativeIds(showAlternativeId, videoAlternativeId)
    }
}
