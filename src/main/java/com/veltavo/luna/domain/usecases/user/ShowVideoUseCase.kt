/*
 * Looks up the video for a show by its alternate id through the sonic repository and returns it as
 * a Single.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Single

class ShowVideoUseCase(
	private val sonicRepository: LunaSonicRepository
) {
	/**
	 * Any repository error reaches the caller, since nothing is caught here.
	 */
	fun getShowVideo(showAltId: String): Single<SVideo> =
		sonicRepository.getVideoByShowAlias(showAltId)
}
