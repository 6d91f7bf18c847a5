/*
 * Loads a show by id and converts the repository result into a ShowModel through
 * ShowModel.toShowModel.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.ShowModel
import io.reactivex.Single

class GetShowUseCase(private val sonicRepository: LunaSonicRepository){

    fun getShow(showId: String): Single<ShowModel> = sonicRepository.getShow(showId).map {
            ShowModel.toShowModel(it)
    }
}
