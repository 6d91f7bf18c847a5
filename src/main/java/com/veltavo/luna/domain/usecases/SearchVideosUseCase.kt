/*
 * Searches videos by query with sort keys and filters, passing all three unchanged to the Sonic
 * repository and returning its Flowable of lists.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Flowable

class SearchVideosUseCase(
        private val sonicRepository: LunaSonicRepository
) {

    fun searchVideos(
        query: String,
        sortList: List<String>,
        filters: Map<String, String>
    ): Flowable<List<SVideo>> {
        return sonicRepository.searchVideos(query, sortList, filters)
    }
}
